/*
 * Shows one interstitial ad from whichever of three ad SDKs the current AdInfo names: the GDT
 * unified interstitial, the Google Mobile Ads interstitial or a TT express ad. Every constructor
 * runs init, which observes a view model and requests interstitial ad info. When an AdInfo for
 * position 4 arrives, the matching loader builds or reuses that platform's ad object and starts
 * loading it. Load, exposure and click callbacks are reported through viewModel.handleAdCallback,
 * and load failures may ask the view model for another AdInfo. The host calls showAd to display
 * the loaded ad and destroyAds to release it, and the context must be a BaseActivity throughout.
 */
package com.android.moonvideo.ads.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdType;
import com.android.moonvideo.ads.model.HandlerType;
import com.android.moonvideo.ads.model.IntegrateType;
import com.android.moonvideo.core.BaseActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import ads.init.AdsInitializer;
import app.logging.Logger2;
import app.util.DeviceInfo;
import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import com.android.moonvideo.ads.viewmodel.AdViewModel;

import java.util.List;
import java.util.Locale;

/**
 * Description: 插屏广告
 */
public class InterstitialAdContainerLayout extends FrameLayout implements UnifiedInterstitialADListener {

    /**
     * Holds one ad object per platform; adInfo.source (4, 7 or 8) picks which one the load and
     * show calls act on.
     */
    public BaseActivity activity;
    /**
     * Constructed directly in init rather than through ViewModelProviders, so this view observes
     * its own instance.
     */
    public AdViewModel viewModel;
    /**
     * Holds the last AdInfo delivered by the observer, including ones for other positions;
     * callbacks report it, and showAd, reloadAd and refreshAd branch on its source.
     */
    public AdInfo adInfo;
    /**
     * Created on the first loadInterstitial call and reused after that; destroyAds clears it so
     * the next call builds a fresh one.
     */
    public InterstitialAd interstitialAd;
    /**
     * Created on the first loadUnifiedAd call with this view as listener; destroyAds destroys it
     * and clears it.
     */
    public UnifiedInterstitialAD unifiedAd;
    public TTNativeExpressAd expressAd; //模板插屏广告的实例对象
    /**
     * The render callbacks log the time elapsed since this value; for example, a load at 10000 ms
     * and a render at 10450 ms logs 450.
     */
    public long loadTime = 0L; //穿山甲插屏广告的加载时间
    /**
     * Set true on the first active download progress and not reset here, so the in-progress
     * message is logged once per view.
     */
    public boolean downloading = false; //穿山甲插屏广告的下载状态

    /**
     * Every constructor calls init, so creating this view starts an ad-info request at once; a
     * context that is not a BaseActivity makes init's cast fail.
     */
    public InterstitialAdContainerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public InterstitialAdContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterstitialAdContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterstitialAdContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 加载穿山甲广告
     */
    public final void loadExpressAd(String appId, String codeId) {
        // Requests a 280 by 280 express slot, with the device's Android id as the user id.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(280, 280)
                .setSupportDeepLink(true).setUserID(DeviceInfo.getAndroidId(MoonVideoApp.appContext)).build();
        // The ad manager is looked up by app id, and the native loader is created for this view's
        // context.
        TTAdNative mTTAdNative = AdsInitializer.getAdManager(appId).createAdNative(getContext());
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.log("InterstitialAd", "code:" + code + "message:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger2.log("InterstitialAd", "onNativeExpressAdLoad");
                // A null or empty list leaves the previous expressAd and loadTime unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                loadTime = System.currentTimeMillis();
                expressAd = ads.get(0);
                // Binding only attaches listeners. The ad is rendered later by renderExpressAd,
                // and onRenderSuccess then shows it.
                bindExpressAd(expressAd);
            }
        });
    }

    public final void bindExpressAd(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.log("InterstitialAd", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.log("InterstitialAd", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadTime));
                Logger2.log("InterstitialAd", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - loadTime));
                Logger2.log("InterstitialAd", "渲染成功");
                // Shows the ad this listener was bound to, not the view passed in, as soon as
                // rendering succeeds; the context must be an Activity.
                expressAd.showInteractionExpressAd((Activity) getContext());
            }

            @Override
            public void onAdDismiss() {
                Logger2.log("InterstitialAd", "广告关闭");
            }
        });
        //仅交互类型为4的广告设置下载监听
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger2.log("InterstitialAd", "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag limits this log to the first progress callback, not one per progress
                // tick.
                if (!downloading) {
                    downloading = true;
                    Logger2.log("InterstitialAd", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger2.log("InterstitialAd", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger2.log("InterstitialAd", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger2.log("InterstitialAd", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger2.log("InterstitialAd", "点击安装");
            }
        });
    }

    /**
     * 加载广点通广告
     */
    public final UnifiedInterstitialAD loadUnifiedAd(String appId, String codeId) {
        // The GDT manager is initialised with the app id on every call, before the ad object that
        // depends on it is created.
        GDTADManager.getInstance().initWith(MoonVideoApp.appContext, appId);
        // The ad object is built only once, so later calls keep the first codeId; the caller
        // starts the actual load with loadAD on the returned object.
        if (unifiedAd == null) {
            unifiedAd = new UnifiedInterstitialAD((Activity) getContext(), codeId, this);
        }
        return unifiedAd;
    }

    /**
     * 加载谷歌广告
     */
    public final InterstitialAd loadInterstitial(String appId, String codeId) {
        // MobileAds is initialised and the unit id is set only on the first call. Later calls
        // return the same instance and ignore new ids until destroyAds clears the field.
        if (interstitialAd == null) {
            MobileAds.initialize(getContext(), appId);
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(codeId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // A finished load is reported as a present event; the ad is shown only later,
                    // by showInterstitial.
                    viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // When adInfo allows it, a failure asks again for an interstitial without this
                    // platform, as onNoAD does.
                    if (adInfo != null && adInfo.needRetry()) {
                        viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_INTERSTITIAL);
                    }
                }

                @Override
                public void onAdOpened() {
                    // Opening the full-screen interstitial is what counts as an exposure for this
                    // platform.
                    viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {
                    viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
                }

            });
        }
        return interstitialAd;
    }

    /**
     * Starts a new load on the existing GDT or Google ad object. Any other source, or a null
     * adInfo, does nothing.
     */
    public void reloadAd() {
        if (adInfo != null) {
            if (adInfo.source == IntegrateType.TYPE_GDT) {
                AdInfo.Placement placement = adInfo.placement;
                loadUnifiedAd(placement.appId, placement.codeId).loadAD();
            } else if (adInfo.source == IntegrateType.TYPE_ADMOB) {
                AdInfo.Placement placement = adInfo.placement;
                loadInterstitial(placement.appId, placement.codeId).loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Runs the same loads as reloadAd; isPlay is not read.
     */
    public void refreshAd(boolean isPlay) {
        if (adInfo != null) {
            if (adInfo.source == IntegrateType.TYPE_GDT) {
                AdInfo.Placement placement = adInfo.placement;
                loadUnifiedAd(placement.appId, placement.codeId).loadAD();
            } else if (adInfo.source == IntegrateType.TYPE_ADMOB) {
                AdInfo.Placement placement = adInfo.placement;
                loadInterstitial(placement.appId, placement.codeId).loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Nothing is shown unless isPlay is true and adInfo is set. The source then picks one of the
     * three show paths.
     */
    public void showAd(boolean isPlay) {
        if (isPlay) {
            if (adInfo != null) {
                if (adInfo.source == IntegrateType.TYPE_GDT) {
                    showUnifiedAd();
                } else if (adInfo.source == IntegrateType.TYPE_ADMOB) {
                    showInterstitial();
                } else if (adInfo.source == IntegrateType.TYPE_BYTE_DANCE) {
                    renderExpressAd();
                }
            }
        }
    }

    /**
     * Renders the ad that is already loaded, whose bound listener shows it once rendering
     * succeeds. It then starts loading the next express ad, so a later call has one ready. adInfo
     * must be set, as it is when showAd reaches here.
     */
    public final void renderExpressAd() {
        if (expressAd != null) {
            expressAd.render();
        }
        AdInfo.Placement placement = adInfo.placement;
        loadExpressAd(placement.appId, placement.codeId);
    }

    public final void showUnifiedAd() {
        // The check covers only whether the ad object exists; if it does not, the method only
        // logs.
        if (unifiedAd != null) {
            unifiedAd.show();
        } else {
            Logger2.log("InterstitialAd", "请加载广告后再进行展示 ！");
        }
    }

    public final void showInterstitial() {
        // Shows the ad only when the Google SDK reports a finished load; otherwise the call does
        // nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void closeUnifiedAd() {
        if (unifiedAd != null) {
            unifiedAd.close();
        }
    }

    /**
     * Destroys the GDT ad and clears it. The Google interstitial is only dropped, so
     * loadInterstitial builds a new one. The express ad is destroyed, but its field keeps its
     * reference.
     */
    public void destroyAds() {
        if (unifiedAd != null) {
            unifiedAd.destroy();
            unifiedAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (null != expressAd) {
            expressAd.destroy();
        }
    }

    /**
     * Ties the observer to the activity's lifecycle, then asks the view model for interstitial ad
     * info, so each AdInfo it publishes can trigger a load here.
     */
    public final void init() {
        activity = (BaseActivity) getContext();
        viewModel = new AdViewModel();
        viewModel.getAdInfoLiveData().observe(activity, new Observer<AdInfo>() {
            @Override
            public void onChanged(@Nullable AdInfo adInfo) {
                // The field is replaced even when the position does not match, so later callbacks
                // and showAd use whatever arrived last.
                InterstitialAdContainerLayout.this.adInfo = adInfo;
                // Only position 4 is handled; placement must be non-null.
                if (adInfo != null && 4 == adInfo.placement.position) {
                    AdInfo.Placement placement = adInfo.placement;
                    if (IntegrateType.TYPE_GDT == adInfo.source) {
                        loadUnifiedAd(placement.appId, placement.codeId).loadAD();
                    } else if (IntegrateType.TYPE_ADMOB == adInfo.source) {
                        loadInterstitial(placement.appId, placement.codeId).loadAd(new AdRequest.Builder().build());
                    } else if (IntegrateType.TYPE_BYTE_DANCE == adInfo.source) {
                        // The codeId read from the field that was just set is the same as
                        // placement.codeId.
                        loadExpressAd(placement.appId, InterstitialAdContainerLayout.this.adInfo.placement.codeId);
                    }
                }
            }
        });
        viewModel.fetchAdInfo(getContext(), new AdInfoRequest(AdType.TYPE_INTERSTITIAL, ""));
    }

    /**
     * 广点通广告视频缓存完成
     */
    @Override
    public void onVideoCached() {

    }

    /**
     * 广点通广告渲染成功
     */
    @Override
    public void onRenderSuccess() {
        Logger2.log("InterstitialAd", "onRenderSuccess");
    }

    /**
     * 广点通广告渲染失败
     */
    @Override
    public void onRenderFail() {
        Logger2.log("InterstitialAd", "onRenderFail");
    }

    /**
     * 广点通广告成功加载
     */
    @Override
    public void onADReceive() {
        Logger2.log("InterstitialAd", "广告加载成功 ！");
        // A GDT load success is reported as a present event, the same as the Google onAdLoaded
        // path.
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        Logger2.log("InterstitialAd", "onADExposure");
        // The SDK's exposure callback is forwarded as the exposure event for the current adInfo.
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    /**
     * 广告点击
     */
    @Override
    public void onADClicked() {
        // getExt may return null; in that case an empty string is logged in place of the click
        // URL.
        Logger2.log("InterstitialAd", "onADClicked : " + (unifiedAd.getExt() != null ? unifiedAd.getExt().get("clickUrl") : ""));
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
    }

    /**
     * 广告关闭
     */
    @Override
    public void onADClosed() {
        Logger2.log("InterstitialAd", "onADClosed");
    }

    /**
     * 广告打开
     */
    @Override
    public void onADOpened() {
        Logger2.log("InterstitialAd", "onADOpened");
    }

    /**
     * 离开应用时回调
     */
    @Override
    public void onADLeftApplication() {
        Logger2.log("InterstitialAd", "onADLeftApplication");
    }

    /**
     * 广点通广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        // Logs the SDK's error code and message with the default locale before deciding whether to
        // retry.
        Logger2.log("InterstitialAd", String.format(Locale.getDefault(), "onMoonNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        // A retry needs a non-null adInfo that allows another attempt; otherwise a failed load
        // ends here.
        if (adInfo != null && adInfo.needRetry()) {
            viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_INTERSTITIAL);
        }
    }

}
