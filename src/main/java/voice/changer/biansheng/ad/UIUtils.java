/*
 * Reads the display metrics of the given context and turns pixel widths into dp for sizing ad
 * slots.
 */
package voice.changer.biansheng.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the ad slots.
 */
public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, metrics(context).widthPixels);
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Divides by the display density; for example, 1080 px at density 3.0 gives 360 dp.
     */
    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }
}
