/*
 * Static helpers that read text assets through the application context's AssetManager, and format
 * a millisecond count as a clock string.
 */
package voice.changer.biansheng.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import voice.changer.biansheng.App;

public class ThisUtils {

    /**
     * Joins every line with its line breaks removed, so lines "a" and "b" give "ab"; if opening or
     * reading fails, the trace is printed and whatever was read so far is returned, possibly
     * empty.
     */
    public static String getStringFromAssets(String file) {
        StringBuffer fileContent = new StringBuffer();   //存放文件内容
        try (InputStreamReader read = new InputStreamReader(App.getContext().getAssets().open(file));
             BufferedReader bufferedReader = new BufferedReader(read)) {
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                fileContent.append(lineTxt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent.toString();
    }

    /**
     * Gives one entry per line without terminators; on failure it returns the lines read before
     * it, or an empty list.
     */
    public static ArrayList<String> getStringListFromAssets(String file) {
        ArrayList<String> arrayList = new ArrayList<>();
        try (InputStreamReader read = new InputStreamReader(App.getContext().getAssets().open(file));
             BufferedReader bufferedReader = new BufferedReader(read)) {
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                arrayList.add(lineTxt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Hours do not wrap at 24: 3725000 ms gives s=3725, min=62, hour=1, then 2 min and 5 s, so
     * "01:02:05".
     */
    public static String updateTime(int millis) {
        int s = millis / 1000;
        int min = s / 60;
        int hour = min / 60;
        min = min % 60;
        s = s % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, s);
    }
}
