/*
 * File helpers for random names, deleting, measuring sizes and formatting them in units of 1024.
 */
package voice.changer.biansheng.util;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {

    /**
     * A new name on every call, without an extension.
     */
    public static String getRandomFileName() {
        // A random UUID with its hyphens removed, which gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void delFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static long getFileSize(File file) {
        // A missing file counts as 0 bytes.
        return file.exists() ? file.length() : 0;
    }

    /**
     * Bytes as readable text, for example 1536 gives "1.5 KB".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Picks the largest unit the size reaches and shows one decimal: 1048576 gives "1.0 MB",
        // and 1023 gives "1023 B".
        if (size >= gb) {
            // Locale.CHINA fixes the decimal mark as a period, whatever the device locale is.
            return String.format(Locale.CHINA, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.CHINA, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.CHINA, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }
}
