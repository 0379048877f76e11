// Stand-in for the Pangle (ByteDance/CSJ) ad SDK, written for this project because the real SDK
// can't be used here. It never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /**
     * The context is unused, and the loader returned never finds an ad, unlike the real SDK's
     * loader, which fetches ads.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
