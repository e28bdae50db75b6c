package voice.changer.biansheng.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows the video, dialog and banner ads for the activity last set. A closed or failed
 * video posts ADCloseEvent and a closed or failed dialog ad posts ADDialogCloseEvent, so the
 * waiting screen always goes on.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();
    /**
     * Every load and show uses the activity last set; the singleton keeps it until the next
     * setActivity.
     */
    private Activity activity;
    /**
     * A video loaded ahead by loadFullVideoAd(false), shown by the next showVideoAdOnce.
     */
    private TTFullScreenVideoAd videoAd;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    private TTAdNative adNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Loads the full screen video; show plays it as soon as it has loaded, otherwise it waits for
     * showVideoAdOnce.
     */
    public void loadFullVideoAd(boolean show) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        adNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only a load meant to show posts the close event on failure; a failed preload
                // stays silent, and showVideoAdOnce then loads again.
                if (show) {
                    EventBus.getDefault().post(new ADCloseEvent());
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The callback records the watch time for the AdDelay check and lets the waiting
                // screen go on.
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    AdActivity.lastWatchVideo = System.currentTimeMillis();
                    EventBus.getDefault().post(new ADCloseEvent());
                });
                // Kept even when shown at once; showLoadedVideo clears it before showing.
                videoAd = ad;
                if (show) {
                    showLoadedVideo();
                }
            }
        });
    }

    /**
     * With onlyOneVideo set, no video shows within AdDelay of the last one watched; the close
     * event is then posted at once.
     */
    public void showVideoAdOnce() {
        // With AdDelay 120000 and a video watched 60 s ago, 60000 < 120000, so nothing shows.
        if (AdActivity.onlyOneVideo && System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            EventBus.getDefault().post(new ADCloseEvent());
        } else if (videoAd != null) {
            showLoadedVideo();
        } else {
            loadFullVideoAd(true);
        }
    }

    private void showLoadedVideo() {
        // Taken and cleared before showing, so one loaded video is never shown twice.
        TTFullScreenVideoAd ad = videoAd;
        videoAd = null;
        ad.showFullScreenVideoAd(activity);
    }

    public void loadDialogAdNew() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getDialogCodeId()).build();
        adNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed dialog ad still posts its close event, so the screen waiting on it goes
                // on.
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(new ADDialogCloseEvent()));
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * Puts a banner as wide as the screen into the container once it has loaded.
     */
    public void showBannerBottom(ViewGroup container) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0)
                .build();
        adNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no banner loaded, the container keeps its current views; a load error does
                // the same.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Old banners are removed first, so the container holds only one.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }
}
