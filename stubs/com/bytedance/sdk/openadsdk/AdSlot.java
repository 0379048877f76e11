// Stand-in for the Pangle (ByteDance/CSJ) ad SDK, written for this project because the real SDK
// can't be used here. It never has an ad to show.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String codeId;

    /**
     * Only the code id is kept here and the other builder settings are dropped, whereas the real
     * AdSlot exposes each of them through getters.
     */
    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private boolean supportDeepLink;
        private String userId;
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
