// Plain stand-in for the ad SDK (not rebuilt; no ad network is reached): the constant the
// launcher compares with.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
