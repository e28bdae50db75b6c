// Replacement written for this project: eight voice effects (types 0..7) done with the system's
// ffmpeg audio filters (run by FFmpegCommand); saves the effected sound as a 16-bit WAV or plays it
// with MediaPlayer.
package io.microshow.aisound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiSound {

    private static final String TAG = "AiSound";

    /** The filter of each type; the pitch shifts assume 44.1 kHz input, as the recorder writes. */
    private static final String[] EFFECTS = {
            "asetrate=66150,aresample=44100,atempo=0.6667",                           // 0 higher voice
            "asetrate=30870,aresample=44100,atempo=1.4286",                           // 1 deeper voice
            "aecho=0.8:0.9:500|1000:0.5|0.3",                                         // 2 echo
            "vibrato=f=6:d=0.8",                                                      // 3 shaky voice
            "afftfilt=real='hypot(re,im)*sin(0)':imag='hypot(re,im)*cos(0)':win_size=512:overlap=0.75", // 4 robot
            "chorus=0.5:0.9:50|60|40:0.4|0.32|0.3:0.25|0.4|0.3:2|2.3|1.3",            // 5 chorus
            "atempo=1.6",                                                             // 6 fast
            "atempo=0.7",                                                             // 7 slow
    };

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    private static Context context;
    private static MediaPlayer player;
    private static boolean paused;

    public interface IAiSoundListener {
        void onFinish(String inPath, String outPath, int type);

        void onError(String errorMsg);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Stops the sound playing now, renders the effect into the cache folder off the main thread,
     * then plays it on the main thread.
     */
    public static void playSoundAsync(String path, int type) {
        close();
        String out = new File(context.getCacheDir(), "aisound_play.wav").getPath();
        WORKER.execute(() -> {
            String error = render(path, out, type);
            if (error != null) {
                Log.e(TAG, error);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                close();
                player = new MediaPlayer();
                try {
                    player.setDataSource(out);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    Log.e(TAG, "play " + out, e);
                    close();
                }
            });
        });
    }

    /** Writes the effected sound to outPath off the main thread; the listener is called on that worker. */
    public static void saveSoundAsync(String inPath, String outPath, int type, IAiSoundListener listener) {
        WORKER.execute(() -> {
            String error = render(inPath, outPath, type);
            if (error == null) {
                listener.onFinish(inPath, outPath, type);
            } else {
                listener.onError(error);
            }
        });
    }

    public static void pauseSound() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resumeSound() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void close() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }

    /** Runs ffmpeg with the type's filter into a 16-bit PCM WAV; returns null or the error. */
    private static String render(String inPath, String outPath, int type) {
        String[] error = {null};
        FFmpegCommand.runCmd(new String[]{"-i", inPath, "-af", EFFECTS[type], "-c:a", "pcm_s16le", outPath}, new CommonCallBack() {
            @Override
            public void onError(int code, String message) {
                error[0] = "ffmpeg exit " + code + ": " + message;
            }
        });
        return error[0];
    }
}
