// Replacement written for this project: callbacks of one FFmpegCommand.runCmd run; override the
// ones needed.
package com.coder.ffmpeg.call;

public abstract class CommonCallBack {

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onCancel() {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onProgress(int progress, long pts) {
    }
}
