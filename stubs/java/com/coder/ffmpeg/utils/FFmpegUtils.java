// Replacement written for this project: builds ffmpeg argument lists for FFmpegCommand.runCmd.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {

    /** Takes the sound of the video into outPath as AAC, dropping the picture. */
    public static String[] extractAudio(String videoPath, String outPath) {
        return new String[]{"-i", videoPath, "-vn", "-c:a", "aac", outPath};
    }
}
