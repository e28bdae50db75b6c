// Plain stand-in for the ad SDK (not rebuilt; no ad network is reached): a banner ad; the
// stand-in never creates one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();
}
