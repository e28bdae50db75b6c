// Plain stand-in for the ad SDK (not rebuilt; no ad network is reached): hands out the
// ad loader; asks for no permission.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /**
     * Empty here, unlike the real SDK.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
