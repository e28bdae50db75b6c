/*
 * Bridges RxFFmpeg callbacks to an OnSaveListener: finishing reports saveSuccess and an error
 * reports saveFail, while progress and cancellation are only printed. The activity is held weakly,
 * and the listener is called only while that activity is still reachable and a listener has been
 * set.
 */
package voice.changer.biansheng.view;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

import voice.changer.biansheng.ad.AdActivity;

public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

    /**
     * Weak, so a running FFmpeg job does not keep a closed activity in memory.
     */
    private final WeakReference<AdActivity> mWeakReference;
    private OnSaveListener mListener;

    public MyRxFFmpegSubscriber(AdActivity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    public MyRxFFmpegSubscriber setListener(OnSaveListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public void onFinish() {
        System.out.println("onFinish");
        if (mWeakReference.get() != null) {
            if (mListener != null) {
                mListener.saveSuccess();
            }
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        System.out.println("onProgress: " + "progress: " + progress + ", progressTime: " + progressTime);
    }

    /**
     * Cancellation reaches no listener, so neither saveSuccess nor saveFail fires.
     */
    @Override
    public void onCancel() {
        System.out.println("onCancel");
    }

    @Override
    public void onError(String message) {
        System.out.println("onError: " + "message: " + message);
        if (mWeakReference.get() != null) {
            if (mListener != null) {
                mListener.saveFail();
            }
        }
    }
}
