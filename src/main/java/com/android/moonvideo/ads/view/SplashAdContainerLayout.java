/*
 * Shows a splash ad inside a frame layout, using either the GDT or the TT SDK depending on the ad
 * info that the view model delivers. Construction inflates the layout, records the start time and
 * subscribes to the view model's ad info. setup stores the callback and starts the fetch; the
 * observer then starts the matching SDK load. This class is the listener for both SDKs: it reports
 * click, present and exposure events through the view model and hands control to the
 * SplashCallback. Failed loads go through finishAfterMinDelay, which either retries the request or
 * waits out the minimum splash time.
 */
package com.android.moonvideo.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdType;
import com.android.moonvideo.ads.model.HandlerType;
import com.android.moonvideo.ads.model.IntegrateType;
import com.android.moonvideo.core.BaseActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jaiscool.mvideo.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import app.util.DeviceInfo;

import app.util.SystemUtils;

import splashads.SplashCallback;

import app.logging.Logger2;

import com.android.moonvideo.ads.viewmodel.AdViewModel;

import ads.init.AdsInitializer;

import com.android.moonvideo.ads.model.http.request.AdInfoRequest;

/**
 * Acts as its own GDT and TT listener, so both SDKs call back into one object and share adInfo,
 * callback and viewModel.
 */
public class SplashAdContainerLayout extends FrameLayout implements SplashADListener, TTSplashAd.AdInteractionListener {

    private static final String TAG = "SplashAdContainerLayout";
    // Minimum time the splash stays before a failed load finishes it
    private static final long MIN_DELAY_TIME = 2500;

    public ViewGroup splashContainer;
    public TextView skipView;
    public SplashAD splashAD;
    /**
     * Set in init, so finishAfterMinDelay measures elapsed time from view construction, not from
     * the ad request.
     */
    public long startTime = 0;

    public BaseActivity context;
    public SplashCallback callback;

    public AdInfo adInfo;
    public AdViewModel viewModel;

    public SplashAdContainerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SplashAdContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashAdContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The cast requires a BaseActivity context; any other context throws ClassCastException. The
     * view model is activity-scoped, so this view gets the same instance as other code in that
     * activity.
     */
    public final void init() {
        this.context = (BaseActivity) getContext();
        viewModel = ViewModelProviders.of(context).get(AdViewModel.class);

        View.inflate(getContext(), R.layout.layout_splash_ad_container_internal, this);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        startTime = System.currentTimeMillis();

        // The observer is bound to the activity lifecycle, so it only receives values while the
        // activity is at least started.
        viewModel.getAdInfoLiveData().observe(context, new Observer<AdInfo>() {
            @Override
            public void onChanged(AdInfo adInfo) {
                SplashAdContainerLayout.this.adInfo = adInfo;
                // With no ad, or a placement that is not a splash, the ad is skipped and
                // navigation happens at once; callback is still null if setup has not run.
                if (adInfo == null || adInfo.placement.type != AdType.TYPE_SPLASH) {
                    if (callback != null) {
                        callback.navigateIfResumed();
                    }
                    return;
                }
                // source 4 loads through GDT, source 8 through TT
                if (IntegrateType.TYPE_GDT == adInfo.source) {
                    loadSplashAd(context, adInfo.placement.appId, adInfo.placement.posId, 0, callback);
                } else if(IntegrateType.TYPE_BYTE_DANCE == adInfo.source) {
                    loadTtSplashAd(context, adInfo.placement.appId, adInfo.placement.posId, 0);
                } else {
                    if (callback != null) {
                        callback.navigateIfResumed();
                    }
                }
            }
        });
    }

    /**
     * Call after construction; the fetched result reaches the observer registered in init, which
     * uses the callback stored here.
     */
    public void setup(SplashCallback callback) {
        this.callback = callback;
        viewModel.fetchAdInfo(getContext(), new AdInfoRequest(AdType.TYPE_SPLASH, ""));
    }

    /**
     * Overwrites the stored callback; init passes the field itself, so it is unchanged on that
     * path.
     */
    public final void loadSplashAd(Activity activity, String appId, String posId, int fallbackTimeout, SplashCallback callback) {
        this.callback = callback;
        loadGdtSplashAd(activity, splashContainer, skipView,
                appId, posId, this, fallbackTimeout);
    }

    public final void loadTtSplashAd(Activity activity, String appId, String codeId, int fallbackTimeout) {
        // Asks for an image the size of the full screen and tags the request with the device's
        // Android ID as the user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(SystemUtils.getScreenRect(activity).width(), SystemUtils.getScreenRect(activity).height())
                .setSupportDeepLink(true)
                .setUserID(DeviceInfo.getAndroidId(MoonVideoApp.appContext))
                .build();
        TTAdNative adNative = AdsInitializer.getAdManager(appId).createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.log(TAG, "tt-onError:" + message);
                finishAfterMinDelay();
            }

            @Override
            public void onTimeout() {
                Logger2.log(TAG, "tt-onTimeout:");
                if (callback != null) {
                    callback.navigateIfResumed();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is handled like the ad finishing: it navigates and reports an
                // exposure.
                if (ad == null) {
                    onAdTimeOver();
                    return;
                }
                // The GDT skip text is hidden while a TT ad is shown.
                skipView.setVisibility(View.GONE);

                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                splashContainer.removeAllViews();
                splashContainer.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(SplashAdContainerLayout.this);
            }
        }, fallbackTimeout);
    }

    /**
     * Re-initialises the GDT manager with appId on every load, then creates the SplashAD with
     * skipContainer as its skip view and fetches and shows it in one call. The SplashAD is kept in
     * the field so that onADClicked can read its extras.
     */
    public final void loadGdtSplashAd(Activity activity, ViewGroup container, final View skipContainer,
                                 String appId, String posId, SplashADListener adListener, int fetchDelay) {
        GDTADManager.getInstance().initWith(MoonVideoApp.appContext, appId);
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void onADClicked() {
        // getExt may be null; the click URL is then logged as empty.
        Logger2.log(TAG, "gdtSplashADClicked clickUrl: "
                + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
    }

    @Override
    public void onADDismissed() {
        // A GDT dismissal only navigates; no event is reported to the view model.
        Logger2.log(TAG, "SplashADDismissed");
        if (callback != null) {
            callback.navigateIfResumed();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onADTick(long millisUntilFinished) {
        Logger2.log(TAG, "gdtSplashADTick " + millisUntilFinished + "ms");
        // Remaining time is rounded to whole seconds: 2400 ms shows 2, 2600 ms shows 3.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Logger2.log(TAG, "gdt-SplashADExposure");
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    @Override
    public void onADPresent() {
        // The skip text becomes visible once the GDT ad is on screen.
        skipView.setVisibility(View.VISIBLE);
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onNoAD(AdError adError) {
        Logger2.log(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // When GDT has no ad, it takes the delayed-finish-or-retry path.
        finishAfterMinDelay();
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger2.log(TAG, "tt-onAdClicked");
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger2.log(TAG, "tt-onAdShow");
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
    }

    @Override
    public void onAdSkip() {
        Logger2.log(TAG, "tt-onAdSkip");
        // Skipping and onAdTimeOver both navigate first and then report an exposure event.
        if (callback != null) {
            callback.navigateIfResumed();
        }
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    @Override
    public void onAdTimeOver() {
        Logger2.log(TAG, "tt-onAdTimeOver");
        if (callback != null) {
            callback.navigateIfResumed();
        }
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    public final void finishAfterMinDelay() {
        // If loading took 900 ms the finish waits 1600 ms more; past 2500 ms it finishes at once.
        long usedTime = System.currentTimeMillis() - startTime;
        long delay = (usedTime > MIN_DELAY_TIME) ? 0 : (MIN_DELAY_TIME - usedTime);
        // The computed delay is only used when no retry is requested. A retry does not invoke the
        // callback here, so navigation depends on a later event.
        if (adInfo != null && adInfo.needRetry()) {
            viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_SPLASH);
        } else if (callback != null) {
            callback.goNextAfterDelay(delay);
        }
    }
}
