/*
 * Fragment counterpart of AdActivity's video flow. It registers with EventBus from onCreate to
 * onDestroy and writes its class name into the shared AdActivity.curVideoClass. When the matching
 * ADCloseEvent arrives, it runs fragmentAdClose. Because activities and fragments share that one
 * field, a later showVideoAd from either overwrites a pending request.
 */
package voice.changer.biansheng.ad;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import voice.changer.biansheng.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载激励视频，播完回调fragmentAdClose()
     */
    protected void showVideoAd() {
        // With ads disabled, the hook runs at once, so callers proceed as if the video had been
        // watched.
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdActivity.curVideoClass = getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else {
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adClose) {
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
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
    protected void fragmentAdClose() {
    }
}
