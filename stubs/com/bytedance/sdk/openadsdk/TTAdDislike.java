// Stand-in for the Pangle (ByteDance/CSJ) ad SDK, written for this project because the real SDK
// can't be used here. It never has an ad to show.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
