/*
 * Requests runtime permissions through XXPermissions for an Activity or a Fragment. The listener
 * runs once every requested permission is granted, and any denial opens a QMUI dialog that can
 * send the user to the system permission settings. Both overloads follow the same flow and differ
 * only in the host they pass to the library and the dialog.
 */
package voice.changer.biansheng.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class MyPermissionsUtils {

    /**
     * Called on full grant only. The callers receive no callback on denial beyond the dialog.
     */
    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * The varargs permission names are passed straight to XXPermissions. A null listener is
     * allowed and simply skips the success callback.
     */
    public static void requestPermissionsTurn(final Activity activity, final HavePermissionListener listener, String... perm) {
        XXPermissions.with(activity)
                .permission(perm)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant is treated like a denial: onDenied follows with the
                        // denied permissions, and the listener runs only when every requested
                        // permission is granted.
                        if (allGranted) {
                            if (listener != null) {
                                listener.havePermission();
                            }
                        }
                    }

                    // The denied list is passed on, so the settings page is opened for exactly
                    // those permissions. The dialog appears whether or not doNotAskAgain is set.
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        turnSystemPermission(activity, permissions);
                    }
                });
    }

    /**
     * The Fragment-hosted version of requestPermissionsTurn, with the same grant and denial
     * handling.
     */
    public static void requestPermissionsTurn(final Fragment fragment, final HavePermissionListener listener, String... perm) {
        XXPermissions.with(fragment)
                .permission(perm)
                .request(new OnPermissionCallback() {
                    // Partial grants fall through without calling the listener, as in the Activity
                    // overload.
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            if (listener != null) {
                                listener.havePermission();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        turnSystemPermission(fragment, permissions);
                    }
                });
    }

    /**
     * Offers two actions: the first only dismisses, and the second dismisses and then opens the
     * app's permission settings for the given permissions.
     */
    private static void turnSystemPermission(final Activity activity, final List<String> permissions) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage("未授予相关权限，功能无法正常使用，是否跳转应用管理权限？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    // The dialog is dismissed before leaving for the settings activity, so it is
                    // not still showing when the user returns.
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    /**
     * The dialog is built on the fragment's context, while the settings page is launched through
     * the fragment itself.
     */
    private static void turnSystemPermission(final Fragment fragment, final List<String> permissions) {
        new QMUIDialog.MessageDialogBuilder(fragment.getContext())
                .setMessage("未授予相关权限，功能无法正常使用，是否跳转应用管理权限？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(fragment, permissions);
                })
                .show();
    }
}
