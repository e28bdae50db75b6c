/*
 * Loads a text asset through the application context into a single string.
 */
package voice.changer.biansheng.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import voice.changer.biansheng.App;

public class Util {

    /**
     * Lines are joined with no separators; on IOException the trace is printed and partial or
     * empty text is returned, so callers get no error signal.
     */
    public static String getJson(String source) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = App.getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(source)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
