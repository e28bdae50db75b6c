// Replacement written for this project: the PCM bytes of one read from the microphone.
package com.maple.recorder.recording;

public class AudioChunk {

    private final byte[] bytes;

    public AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes;
    }
}
