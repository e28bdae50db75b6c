/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package voice.changer.biansheng.util;

import android.widget.Toast;

import voice.changer.biansheng.App;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
