// Plain stand-in for the ad SDK (not rebuilt; no ad network is reached): the request
// description the app builds; the builder accepts the values and keeps none.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /**
         * Values set above are dropped here; the real builder keeps them.
         */
        public AdSlot build() {
            return new AdSlot();
        }
    }
}
