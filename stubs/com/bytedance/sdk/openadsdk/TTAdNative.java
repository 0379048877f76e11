// Stand-in for the Pangle (ByteDance/CSJ) ad SDK, written for this project because the real SDK
// can't be used here. It never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    private static final int NO_AD_CODE = 20001;
    private static final String NO_AD_MESSAGE = "no ad (stand-in Pangle SDK)";

    TTAdNative() {
    }

    /** Always reports an error, posted on the main thread. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        // The slot and timeout are ignored. onError arrives on a later main-loop turn, and
        // onTimeout and onSplashAdLoad are never called, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
                }
            }
        });
    }

    /** Always reports an error, posted on the main thread. */
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        postNoAd(listener);
    }

    /** Always reports an error, posted on the main thread. */
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        postNoAd(listener);
    }

    private static void postNoAd(final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
                }
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
