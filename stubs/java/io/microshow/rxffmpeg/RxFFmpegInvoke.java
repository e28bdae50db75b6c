// Replacement written for this project: runs the system's ffmpeg with the given arguments as a
// Flowable of progress reports (worker on Schedulers.io(), delivery on the main thread).
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final Pattern PROGRESS_LINE = Pattern.compile("\\w+=\\S*");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs ffmpeg with these arguments, overwriting the output. Completes on exit code 0, fails
     * with the end of ffmpeg's log otherwise; cancelling destroys the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-y", "-nostdin", "-nostats", "-progress", "pipe:1"));
        args.addAll(Arrays.asList(command));
        ArrayDeque<String> tail = new ArrayDeque<>();
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            emitter.setCancellable(process::destroy);
            long durationMs = 0;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = DURATION.matcher(line);
                if (durationMs == 0 && m.find()) {
                    durationMs = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                            + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(m.group(4)) * 10;
                }
                if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                    long timeMs = Math.max(0, Long.parseLong(line.substring(12)) / 1000);
                    int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                    emitter.onNext(new RxFFmpegProgress(percent, timeMs));
                } else if (!PROGRESS_LINE.matcher(line).matches()) {
                    tail.addLast(line);
                    if (tail.size() > 10) tail.removeFirst();
                }
            }
            int code = process.waitFor();
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException("ffmpeg exit " + code + ": " + String.join("\n", tail)));
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
