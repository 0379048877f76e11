/*
 * Shows one banner ad inside a ratio-sized frame, choosing at run time between two ad SDKs. Each
 * time the host activity resumes, it asks the view model for ad info. The LiveData observer set up
 * in init reads the placement status and source, then starts the GDT loader or the TT loader, or
 * collapses the layout. Each SDK's load and render callbacks add the ad view and size the layout
 * to a 1.78 width-to-height ratio, or collapse it on failure. The shared adInfo field is read by
 * the GDT callbacks to report events, and both SDK ad objects are destroyed with the activity.
 */
package com.android.moonvideo.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdPosition;
import com.android.moonvideo.ads.model.AdType;
import com.android.moonvideo.ads.model.HandlerType;
import com.android.moonvideo.ads.model.IntegrateType;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.uikit.ratiolayout.widget.RatioFrameLayout;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import app.util.DeviceInfo;
import app.util.SystemUtils;

import java.util.List;

import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import app.logging.Logger2;
import ads.init.AdsInitializer;
import com.android.moonvideo.ads.viewmodel.AdViewModel;

/**
 * 广告容器
 *
 */

public class BannerAdContainerLayout extends RatioFrameLayout implements NativeExpressAD.NativeExpressADListener, LifecycleObserver {

    /**
     * Latest value from the view model's LiveData, possibly null; the GDT callbacks pass it back
     * to the view model for retries and event reports, and the observer sets it before starting
     * any load.
     */
    public AdInfo adInfo;
    /**
     * Host activity taken from the view's context; it is the lifecycle owner both for the LiveData
     * observer and for this view's own lifecycle callbacks.
     */
    public BaseActivity     activity;
    public AdViewModel      viewModel;
    /**
     * GDT ad view currently in use; it is replaced on each load and destroyed in loadGdtBanner,
     * onADLoaded and onDestroy.
     */
    public NativeExpressADView gdtAdView;
    /**
     * Attached only to native-video GDT ads; every callback just logs, and some include the player
     * state built by describeVideoPlayer.
     */
    public NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoInit: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
            );
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("BannerAdContainerLayout", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoStart: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
            );
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoPause: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
            );
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoComplete: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
            );
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("BannerAdContainerLayout", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i("BannerAdContainerLayout", "onVideoCached");
        }
    };
    /**
     * Last TT ad from loadTtBanner, kept so onDestroy can release it.
     */
    public TTNativeExpressAd ttAd;
    /**
     * Guards init so the observer and the lifecycle registration happen once even if init is
     * called again.
     */
    public boolean initialized = false;

    /**
     * Every constructor calls init, so the view must be inflated with a BaseActivity context.
     */
    public BannerAdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerAdContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerAdContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        if (initialized)
            return;
        initialized = true;
        // The cast throws ClassCastException if the view was inflated with any other context, such
        // as an application context.
        activity = (BaseActivity) getContext();
        viewModel = new AdViewModel();
        // 观察广告信息
        viewModel.getAdInfoLiveData().observe(activity, new Observer<AdInfo>() {
            @Override
            public void onChanged(AdInfo adInfo) {
                BannerAdContainerLayout.this.adInfo = adInfo;
                // Ads are shown only when info exists and the placement status equals 1; a null
                // value, any other status or an unknown source collapses the layout.
                if (adInfo != null
                        && adInfo.placement.status == 1) {
                    // 启用显示广告
                    final int platform = adInfo.source;
                    if (IntegrateType.TYPE_GDT == platform) {
                        BannerAdContainerLayout.this.loadGdtBanner(adInfo.placement.appId, adInfo.placement.codeId);
                    } else if (IntegrateType.TYPE_BYTE_DANCE == platform) {
                        BannerAdContainerLayout.this.loadTtBanner(adInfo.placement.appId, adInfo.placement.codeId);
                    } else {
                        BannerAdContainerLayout.this.hideLayout();
                    }
                } else {
                    BannerAdContainerLayout.this.hideLayout();
                }
            }
        });

        // Registering here makes onResume and onDestroy follow the activity's lifecycle;
        // addObserver also brings the observer up to the current state, so an already resumed
        // activity triggers a fetch at once.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 展示广告布局
     */
    public final void showLayout() {
        // Posting queues the change on the view's UI thread, so it runs after pending layout work
        // whichever callback asked for it.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // Height follows a 1.78 ratio of the screen width, e.g. 1080 px / 1.78 =
                    // 606.7, truncated to 606 px.
                    params.height = (int) (MoonVideoApp.screenWidth / 1.78f);
                }
                BannerAdContainerLayout.this.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 隐藏广告布局
     */
    public final void hideLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                // Besides hiding the view, this drops its ad children and zeroes its height, so
                // nothing of a failed or dismissed ad stays attached.
                removeAllViews();
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = 0;
                }
                BannerAdContainerLayout.this.setVisibility(GONE);
            }
        });
    }

    /**
     * 加载横幅广告
     */
    public final void loadGdtBanner(String appId, String codeId) {
        // GDT is initialized with the placement's app id on every load, before the ad object is
        // created.
        GDTADManager.getInstance().initWith(MoonVideoApp.appContext, appId);
        // Width is the screen width minus 10 dp in pixels; if that margin is 30 px on a 1080 px
        // screen, the width is 1050 and the height is 1050 / 1.78 = 589 after truncation.
        int bannerWidth = (MoonVideoApp.screenWidth - SystemUtils.dpToPxByTypedValue(getContext(), 10.0F));
        int bannerHeight = (int) (bannerWidth / 1.78f);
        ADSize bannerSize = new ADSize(bannerWidth, bannerHeight);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getContext(), bannerSize, codeId, BannerAdContainerLayout.this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // Requests one ad; the result arrives later in onADLoaded or onNoAD on this listener.
        nativeExpressAD.loadAD(1);

        // The previous view is removed and destroyed right after the request is sent, while the
        // new ad is still loading.
        if (gdtAdView != null) {
            removeView(gdtAdView);
            gdtAdView.destroy();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A retry goes through the view model with the current info and the focus ad type, and its
        // result comes back through the LiveData observer; without a retry the layout collapses.
        if (adInfo != null
                && adInfo.needRetry()) {
            viewModel.retryRequestAdInfo(getContext(), adInfo, AdType.TYPE_FOCUS);
        } else {
            hideLayout();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null) return;
        if (gdtAdView != null) {
            gdtAdView.destroy();
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Only the first view is used even if the list holds more; the size logged below shows how
        // many came back.
        gdtAdView = list.get(0);
        if (gdtAdView == null) return;
        // Only native-video ads get the media listener; other patterns are added without it.
        if (gdtAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            gdtAdView.setMediaListener(mediaListener);
        }

        // The view is attached and then rendered; showLayout runs here and again in
        // onRenderSuccess, while onRenderFail collapses the layout.
        addView(gdtAdView);
        // 渲染广告view
        gdtAdView.render();
        showLayout();

        // 广告数量
        Log.i("BannerAdContainerLayout", "onADLoaded: " + list.size());
    }

    /**
     * Exposure, present (on render success) and click are each reported with the current adInfo;
     * the close and overlay callbacks below do nothing.
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // 广告曝光
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_EXPOSURE);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        showLayout();
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_PRESENT);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        hideLayout();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // 点击广告
        viewModel.handleAdCallback(getContext(), adInfo, HandlerType.TYPE_CLICK);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Builds a log string of the form {state:S,duration:D,position:P} from the player; it returns
     * null when the ad has no player, which then logs as the text null.
     */
    public final String describeVideoPlayer(AdData.VideoPlayer player) {
        if (player != null) {
            StringBuilder sb = new StringBuilder().append("{state:")
                    .append(player.getVideoState()).append(",duration:")
                    .append(player.getDuration()).append(",position:")
                    .append(player.getCurrentPosition()).append("}");
            return sb.toString();
        }
        return null;
    }

    /**
     * 加载广告
     */
    public final void loadTtBanner(String appId, String codeId) {
        // The express size is given in dp, so the screen width in pixels is divided by the
        // display density, unlike the GDT path, which subtracts a margin in pixels.
        float expressWidth = MoonVideoApp.screenWidth / getResources().getDisplayMetrics().density;
        // The int cast truncates the height to whole dp, e.g. a 360 dp width gives 360 / 1.78 =
        // 202.2, stored as 202.0.
        float expressHeight = (int) (expressWidth / 1.78f);

        // One ad is requested at the computed dp size, with deep links allowed and the device's
        // Android id as the user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setSupportDeepLink(true)
                .setUserID(DeviceInfo.getAndroidId(MoonVideoApp.appContext))
                .build();

        // The loader comes from the SDK manager for this placement's app id, so each load can use
        // a different app.
        TTAdNative manager = AdsInitializer.getAdManager(appId).createAdNative(getContext());
        manager.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.log("BannerAdContainerLayout", "code:" + code + "message:" + message);
                // The layout is collapsed the same way as the other failure paths.
                hideLayout();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger2.log("BannerAdContainerLayout", "onNativeExpressAdLoad");
                // A null or empty result returns without collapsing, so the layout keeps whatever
                // state it already had.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                ttAd = ads.get(0);
                // Sets the carousel interval to 30 s (30 * 1000 ms) for this banner.
                ttAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render, so the render callbacks set in bindTtAd
                // handle the result.
                bindTtAd(ttAd);
                ttAd.render();
            }
        });
    }

    /**
     * 绑定回调
     */
    public final void bindTtAd(TTNativeExpressAd ttAd) {
        // Only render results change the layout; clicks and shows are just logged and, unlike on
        // the GDT path, are not reported through the view model.
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.log("BannerAdContainerLayout", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.log("BannerAdContainerLayout", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger2.log("BannerAdContainerLayout", msg + " code:" + code);
                hideLayout();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // On success the rendered view replaces any current children.
                showLayout();
                Logger2.log("BannerAdContainerLayout", "渲染成功");
                removeAllViews();
                addView(view);
            }
        });
        //dislike设置
        setDislikeListener(ttAd);
        ttAd.getInteractionType();
    }

    /**
     * 设置广告的不喜欢
     */
    public final void setDislikeListener(TTNativeExpressAd ad) {
        // The dislike dialog needs an Activity, so this cast also relies on the view's context
        // being one.
        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike reason collapses the banner; cancelling only logs.
                hideLayout();
            }


            @Override
            public void onCancel() {
                Logger2.log("BannerAdContainerLayout", "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * 回到前台时上报事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Each time the host returns to the foreground the ad of type 1 (no excluded render
        // types, position 0) is asked for again; the observer in init shows or hides it.
        viewModel.fetchAdInfo(getContext(), new AdInfoRequest(AdType.TYPE_FOCUS, "", AdPosition.POSITION_FOCUS));
    }

    /**
     * Activity销毁时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Both SDK ad objects are released when the host activity is destroyed; the fields are not
        // cleared and still hold the destroyed objects.
        if (gdtAdView != null) {
            gdtAdView.destroy();
        }
        if (ttAd != null) {
            ttAd.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change such as rotation, the GDT view is reset to fill the
        // container; the TT view keeps the parameters it was added with.
        if (gdtAdView != null) {
            gdtAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
