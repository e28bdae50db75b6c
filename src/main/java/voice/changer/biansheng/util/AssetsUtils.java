/*
 * Copies a file from the app's assets to a path on disk in 8 KB chunks.
 */
package voice.changer.biansheng.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    /**
     * Copies an asset to outPath; false when it cannot be read or written.
     */
    public static boolean copyFile(Context context, String assetPath, String outPath) {
        // Both streams close on every path, including when the copy fails part way.
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
