// Replacement written for this project: makes recorders.
package com.maple.recorder.recording;

import java.io.File;

public class MsRecorder {

    /** A recorder that writes the microphone to file as a WAV. */
    public static Recorder wav(File file, AudioRecordConfig config, PullTransport transport) {
        return new Recorder(file, config, transport);
    }
}
