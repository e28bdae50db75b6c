// Replacement written for this project (XXPermissions is not served by a registry): the callback
// that XXPermissions.request answers.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions that are not granted; never is always false here. */
    void onDenied(List<String> permissions, boolean never);
}
