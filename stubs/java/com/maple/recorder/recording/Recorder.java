// Replacement written for this project: records the microphone through AudioRecord on a worker
// thread into a WAV file, handing each chunk to the transport's listener.
package com.maple.recorder.recording;

import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Recorder {

    private final File file;
    private final AudioRecordConfig config;
    private final PullTransport transport;
    private AudioRecord audioRecord;
    private Thread worker;
    private volatile boolean running;

    Recorder(File file, AudioRecordConfig config, PullTransport transport) {
        this.file = file;
        this.config = config;
        this.transport = transport;
    }

    /** Starts a new take, replacing what the file held. */
    public void startRecording() {
        int bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
        audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRate(),
                config.getChannelConfig(), config.getAudioFormat(), bufferSize);
        audioRecord.startRecording();
        running = true;
        AudioRecord record = audioRecord;
        worker = new Thread(() -> record(record, bufferSize), "Recorder");
        worker.start();
    }

    /** Ends the take and leaves a complete WAV file. */
    public void stopRecording() {
        running = false;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private void record(AudioRecord record, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    transport.pulled(new AudioChunk(Arrays.copyOf(buffer, read)));
                }
            }
            out.seek(0);
            out.write(header((int) out.length() - 44));
        } catch (IOException e) {
            Log.e("Recorder", "write " + file, e);
        }
    }

    /** The 44-byte RIFF/WAVE header for PCM data of this size. */
    private byte[] header(int dataSize) {
        int channels = config.getChannels();
        int bits = config.getBitsPerSample();
        int blockAlign = channels * bits / 8;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(config.getSampleRate()).putInt(config.getSampleRate() * blockAlign)
                .putShort((short) blockAlign).putShort((short) bits)
                .put("data".getBytes()).putInt(dataSize)
                .array();
    }
}
