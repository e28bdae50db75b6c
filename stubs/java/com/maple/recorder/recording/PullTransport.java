// Replacement written for this project: hands each chunk the recorder pulls from the microphone
// to a listener (called on the recording thread).
package com.maple.recorder.recording;

public abstract class PullTransport {

    private OnAudioChunkPulledListener listener;

    public PullTransport setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
        this.listener = listener;
        return this;
    }

    void pulled(AudioChunk chunk) {
        if (listener != null) {
            listener.onAudioChunkPulled(chunk);
        }
    }

    public interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    public static class Default extends PullTransport {
    }
}
