// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, written for this project because the
// real SDK can't be used here. It never has an ad to show.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class SplashAD {

    private final SplashADListener listener;

    /**
     * The skip view and fetchDelay are ignored. GDT uses fetchDelay as the longest wait for an ad.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Always reports no ad, posted on the main thread; the container is left untouched. */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad (stand-in GDT SDK)"));
                }
            }
        });
    }

    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }
}
