/*
 * Base activity that gates video, interstitial and banner ads on AdConfig flags and reports video
 * closings back through EventBus. Each instance registers with EventBus for its lifetime so its
 * subscriber methods receive the close events. showVideoAd stores the caller's class name in the
 * static curVideoClass, and the subscriber whose class matches it clears it and runs the
 * adCloseCallBack hook. The page-ad methods share the static lastShowDialog timestamp, so their
 * two-minute throttle applies across all activities.
 */
package voice.changer.biansheng.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import voice.changer.biansheng.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    /**
     * Shared with AdFragment. It is cleared on the first match, so a second subscriber of the same
     * class compares against null and does nothing.
     */
    public static String curVideoClass;
    public static long lastShowDialog,lastWatchVideo;
    /**
     * 120000 ms. Example: an ad is shown at t=0, so a call at t=90000 returns early, while a call
     * at t=120000 passes.
     */
    public static long AdDelay = 1000 * 60 * 2;
    public static boolean onlyOneVideo = true;
    /**
     * Set true when an interstitial is requested and cleared by adDialogClose.
     */
    protected boolean isShowDialog = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the @Subscribe methods to be called, and onDestroy undoes it
        // so the bus drops the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载激励视频，播完回调adCloseCallBack
     */
    protected void showVideoAd() {
        // With ads disabled, the hook runs at once, so the caller's flow continues as if the video
        // had been watched.
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        curVideoClass = getClass().getName();
        // A video is requested only in VACATION_HOLIDAY mode; the other modes complete
        // immediately.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            adCloseCallBack();
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadDialogAd() {
        // VACATION_WORKING skips only the interstitial; callers still show the banners.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING)
            return;
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /**
     * 加载Banner广告到传递的View中
     */
    private void showBannerAd(ViewGroup container) {
        AdManager.getInstance().setActivity(this).showBannerBottom(container);
    }




    /**
     * 加载两个块Banner 一个插屏广告
     *
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup container1, ViewGroup container2) {
        if (AdConfig.adDisable)
            return;
        if (System.currentTimeMillis() - lastShowDialog < AdDelay) {
            return;
        }
        // The time is stamped before any ad loads, so the throttle starts even if loading produces
        // nothing.
        lastShowDialog = System.currentTimeMillis();
        loadDialogAd();
        showBannerAd(container1);
        showBannerAd(container2);
    }

    /**
     * 加载一个块的Banner
     *
     * @param container 传入用于显示的ViewGroup
     */
    protected void showSecondPage_OneBanner(ViewGroup container) {
        if (AdConfig.adDisable)
            return;
        if (System.currentTimeMillis() - lastShowDialog < AdDelay) {
            return;
        }
        lastShowDialog = System.currentTimeMillis();
        loadDialogAd();
        showBannerAd(container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adClose) {
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogClose) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty by default; subclasses override it to continue after a video ad.
     */
    protected void adCloseCallBack() {
    }
}
