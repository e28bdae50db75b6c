// Replacement written for this project: runs the system's ffmpeg with the given arguments on the
// calling thread, overwriting the output, and reports through a CommonCallBack.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCommand {

    /** Calls onStart, then onComplete on exit code 0, else onError(code, end of ffmpeg's log). */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        callBack.onStart();
        // Runs the host's ffmpeg, not a bundled one; onProgress and onCancel are never called
        // here.
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-y", "-nostdin", "-nostats"));
        args.addAll(Arrays.asList(cmd));
        ArrayDeque<String> tail = new ArrayDeque<>();
        int code;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                tail.addLast(line);
                if (tail.size() > 10) tail.removeFirst();
            }
            code = process.waitFor();
        } catch (Exception e) {
            callBack.onError(-1, e.toString());
            return;
        }
        if (code == 0) {
            callBack.onComplete();
        } else {
            callBack.onError(code, String.join("\n", tail));
        }
    }
}
