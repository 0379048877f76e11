/*
 * Shows a search-page banner from either the GDT unified banner or the Google Mobile Ads banner,
 * chosen by the AdInfo for position 3. init takes the activity-scoped AdViewModel, observes its
 * AdInfo stream and requests banner ad info. Each matching AdInfo makes a loader remove and
 * destroy that platform's previous banner, then add a new one that fills this layout. Present,
 * exposure and click callbacks from either SDK go to viewModel.handleAdCallback, and load failures
 * may request another AdInfo. The host calls onDestroy to release the banners.
 */
package com.android.moonvideo.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdType;
import com.android.moonvideo.ads.model.HandlerType;
import com.android.moonvideo.ads.model.IntegrateType;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.uikit.ratiolayout.widget.RatioFrameLayout;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import com.android.moonvideo.ads.viewmodel.AdViewModel;

/**
 * Description: 搜索页广告Banner
 */
public class SearchAdContainerLayout extends RatioFrameLayout implements UnifiedBannerADListener {

    public BaseActivity activity;
    public AdViewModel viewModel;
    public AdInfo adInfo;

    /**
     * Each of the two banner fields is replaced on every load of its platform, after the old view
     * is removed from the layout and destroyed.
     */
    public UnifiedBannerView bannerView;
    public AdView adView;
    public TTNativeExpressAd expressAd;

    /**
     * Every constructor calls init, so the context must be a BaseActivity and the banner request
     * starts as soon as the view is built.
     */
    public SearchAdContainerLayout(Context context) {
        super(context);
        init();
    }

    public SearchAdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchAdContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchAdContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        activity = (BaseActivity) getContext();
        // The view model is scoped to the activity, so its AdInfo stream is shared with anything
        // else that gets AdViewModel from the same activity; this is why the observer below
        // filters by position.
        viewModel = ViewModelProviders.of(activity).get(AdViewModel.class);
        viewModel.getAdInfoLiveData().observe(activity, new Observer<AdInfo>() {
            @Override
            public void onChanged(@Nullable AdInfo adInfo) {
                // Only position 3 is handled; there is no source 8 path here, so such placements
                // are ignored. Another placement's AdInfo is not kept, so the banner's callbacks
                // and retries keep reporting this one.
                if (adInfo != null && 3 == adInfo.placement.position) {
                    SearchAdContainerLayout.this.adInfo = adInfo;
                    AdInfo.Placement placement = adInfo.placement;
                    if (IntegrateType.TYPE_GDT == adInfo.source) {
                        loadBannerView(placement.appId, placement.codeId).loadAD();
                    } else if (IntegrateType.TYPE_ADMOB == adInfo.source) {
                        loadAdView(placement.appId, placement.codeId).loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });
        // The observer is registered before the banner-type ad info is requested.
        viewModel.fetchAdInfo(getContext(), new AdInfoRequest(AdType.TYPE_BANNER, ""));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, match-parent params are applied again to the GDT banner
        // only; the Google view keeps the params it was added with.
        if (bannerView != null) {
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 加载广点通广告
     */
    public final UnifiedBannerView loadBannerView(String appId, String codeId) {
        // Tearing down the old banner first keeps at most one GDT banner view in this layout.
        if (bannerView != null) {
            removeView(bannerView);
            bannerView.destroy();
        }
        GDTADManager.getInstance().initWith(MoonVideoApp.appContext, appId);
        // The new banner reports to this view's UnifiedBannerADListener methods, which forward
        // events for the current adInfo.
        bannerView = new UnifiedBannerView((Activity) getContext(), codeId, this);
        // Passes a refresh value of 30 to the SDK, so the banner can reload on its own after this
        // first loadAD.
        bannerView.setRefresh(30);
        addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bannerView;
    }

    /**
     * 加载google广告
     */
    public final AdView loadAdView(String appId, String codeId) {
        // MobileAds is initialised on every call, unlike the interstitial loader, which does it
        // only once per instance.
        MobileAds.initialize(getContext(), appId);
        if (this.adView != null) {
            removeView(this.adView);
            this.adView.destroy();
        }
        adView = new AdView(getContext());
        // Requests the standard BANNER size, although the view is then added with match-parent
        // layout params.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(codeId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A finished Google banner load is reported as a present event.
                viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adInfo != null && adInfo.needRetry()) {
                    // A failure asks again for a banner without this platform, here and in onNoAD.
                    viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_BANNER);
                }
            }

            @Override
            public void onAdOpened() {
                // Opening the banner's overlay is counted as an exposure for this platform.
                viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {
                viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
            }

        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(adView, layoutParams);
        return adView;
    }

    /**
     * 广点通广告成功加载
     */
    @Override
    public void onADReceive() {
        Log.i("AdBannerContainerLayout", "onADReceive");
        // A GDT banner load success is reported as a present event, the same as the Google
        // onAdLoaded path.
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
    }

    /**
     * 当广告曝光时发出的回调
     */
    @Override
    public void onADExposure() {
        Log.i("AdBannerContainerLayout", "onADExposure");
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    /**
     * 广告关闭
     */
    @Override
    public void onADClosed() {
        Log.i("AdBannerContainerLayout", "onADClosed");
    }

    /**
     * 当广告点击时发出的回调
     */
    @Override
    public void onADClicked() {
        // getExt may return null; in that case an empty string is logged in place of the click
        // URL.
        Log.i("AdBannerContainerLayout", "onADClicked : " + (bannerView.getExt() != null ? bannerView.getExt().get("clickUrl") : ""));
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
    }

    /**
     * 广告浮层关闭时回调
     */
    @Override
    public void onADCloseOverlay() {
        Log.i("AdBannerContainerLayout", "onADCloseOverlay");
    }

    /**
     * 离开应用时回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i("AdBannerContainerLayout", "onADLeftApplication");
    }

    /**
     * 广告浮层打开时回调
     */
    @Override
    public void onADOpenOverlay() {
        Log.i("AdBannerContainerLayout", "onADOpenOverlay");
    }

    /**
     * 广点通广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        // Logs the GDT error code and message with the default locale before the retry check.
        Log.i("AdBannerContainerLayout", String.format(Locale.getDefault(), "onMoonNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
        // A retry needs a stored position 3 adInfo that allows another attempt; otherwise the
        // banner area stays empty.
        if (adInfo != null && adInfo.needRetry()) {
            viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_BANNER);
        }
    }

    /**
     * Destroys whichever banner objects exist, without removing them from the layout or clearing
     * the fields.
     */
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
