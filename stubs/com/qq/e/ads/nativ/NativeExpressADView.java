// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, written for this project because the
// real SDK can't be used here. It never has an ad to show.
// No instance is ever handed to the app, since every load reports no ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final AdData boundData = new AdData() {
        @Override
        public int getAdPatternType() {
            return 0;
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            return null;
        }
    };

    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * This does nothing. GDT's render() ends in onRenderSuccess or onRenderFail on the listener.
     */
    public void render() {
    }

    public void destroy() {
        mediaListener = null;
    }
}
