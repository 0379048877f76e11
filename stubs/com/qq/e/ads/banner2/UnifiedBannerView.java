// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, written for this project because the
// real SDK can't be used here. It never has an ad to show.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private volatile boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // The interval is only stored. GDT's banner reloads itself on this interval, while nothing
        // here ever loads again.
        this.refreshSeconds = seconds;
    }

    /** Always reports no ad, posted on the main thread; nothing is reported after destroy(). */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad (stand-in GDT SDK)"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }
}
