// Replacement written for this project: receives an ffmpeg run as onProgress, then onFinish or
// onError(message); dispose() cancels the run and calls onCancel().
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {

    private static final Subscription DONE = new Subscription() {
        @Override public void request(long n) { }
        @Override public void cancel() { }
    };

    private final AtomicReference<Subscription> upstream = new AtomicReference<>();

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription s) {
        if (upstream.compareAndSet(null, s)) {
            s.request(Long.MAX_VALUE);
        } else {
            s.cancel();
        }
    }

    @Override
    public final void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public final void onError(Throwable t) {
        upstream.set(DONE);
        onError(t.getMessage());
    }

    @Override
    public final void onComplete() {
        upstream.set(DONE);
        onFinish();
    }

    /** Cancels a run that has not ended yet and reports it through onCancel(). */
    @Override
    public void dispose() {
        Subscription s = upstream.getAndSet(DONE);
        if (s != DONE) {
            if (s != null) s.cancel();
            onCancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream.get() == DONE;
    }
}
