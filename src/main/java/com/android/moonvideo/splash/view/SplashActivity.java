/*
 * Startup screen that picks the app's first destination. Without the stored privacy flag it saves
 * a new uuid, routes to the privacy screen and closes; otherwise it pushes startSignal through
 * startSubject, which requests permissions and then starts the ad loader. The lambda given to the
 * loader runs initAfterPrivacy, which initialises the app, reads cached then network app info to
 * set review flags and preload modules, and reports install data while the install flag is unset.
 * The SplashCallback methods navigateIfResumed and goNextAfterDelay both end in navigate(0), which
 * opens the review or index route and finishes.
 */
package com.android.moonvideo.splash.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.view.SplashAdContainerLayout;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.data.AppInstall;
import com.android.moonvideo.mainpage.base.model.AppInfo;
import com.android.moonvideo.mainpage.base.model.AppInfoFetcher;
import com.android.moonvideo.mainpage.base.model.AppInfoRepository;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import app.params.AppParams;
import app.util.DeviceInfo;
import com.android.moonvideo.detail.model.repository.SiteInfoRepository;
import com.android.moonvideo.detail.model.http.fetcher.SiteInfoFetcher;
import com.android.moonvideo.mainpage.model.http.fetcher.FocusResourcesFetcher;
import com.android.moonvideo.mainpage.model.http.fetcher.ChannelsFetcher;
import com.android.moonvideo.mainpage.model.http.fetcher.HotChannelsFetcher;

import io.reactivex.subjects.PublishSubject;

import permissions.PermissionRequestFragment;
import permissions.PermissionResult;

import com.android.moonvideo.share.model.http.fetcher.AppInstallFetcher;

import init.AppInitializer;

import splashads.AdLoader;
import splashads.AdLoaderImpl;
import splashads.SplashCallback;

import io.reactivex.disposables.CompositeDisposable;

import com.android.emit.data.repository.DataItem;

import openinstall.InstallCallback;
import openinstall.WakeUpCallback;

import config.AppConfig;

import io.reactivex.functions.Consumer;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import com.android.moonvideo.mainpage.model.repository.FocusResRepository;
import com.android.moonvideo.mainpage.model.repository.ChannelsRepository;
import com.android.moonvideo.mainpage.model.repository.HotChannelsRepository;

import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@Route(path = "/moon/splash")
public class SplashActivity extends BaseActivity implements SplashCallback {

    public SplashAdContainerLayout adContainer;
    public AdLoader adLoader;
    /**
     * Cleared by onPause and read by onResume and navigateIfResumed, so navigation happens only
     * while the screen is in front.
     */
    public boolean resumed = false;
    /**
     * Set when the cached app info already ran initModules, so the network result does not run it
     * a second time.
     */
    public boolean loaded;
    /**
     * SplashHandler holding this activity weakly; its messages are cleared in onDestroy.
     */
    public Handler handler;

    /**
     * The one object pushed through startSubject to set off the permission request chain.
     */
    public final Object startSignal = new Object();
    public PublishSubject<Object> startSubject = PublishSubject.create();
    public CompositeDisposable disposables = new CompositeDisposable();
    public WakeUpCallback wakeUpListener = new WakeUpCallback() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * Message what 0 navigates with result 0 only while the weak reference still holds the
     * activity; any other code is ignored.
     */
    public static class SplashHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (activityRef.get() != null) {
                    goNext(activityRef.get(), 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing every pending callback stops a delayed goNext from goNextAfterDelay running
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        wakeUpListener = null;
        super.onDestroy();
    }

    /**
     * Asks OpenInstall for install data, merges its JSON bind data with the channel, and posts the
     * map through AppInstallFetcher on the io scheduler. Example: data {"a":"1"} and channel "c"
     * give {a=1, mv_ChannelCode=c}.
     */
    public static void fetchInstallData() {
        OpenInstall.getInstall(new InstallCallback() {
            @Override
            public void onInstall(final AppData appData) {
                final String channel = appData.getChannel();
                final String data = appData.getData();
                final Map<String, String> merged = new HashMap<>();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Bind data that fails to parse is printed and left out; the channel is
                        // still added below.
                        Map<String, String> bindData = new Gson().fromJson(data, Map.class);
                        if (bindData != null) {
                            merged.putAll(bindData);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // The channel is put after the bind data, so it replaces any "mv_ChannelCode" key
                // the bind data carried.
                if (!TextUtils.isEmpty(channel)) {
                    merged.put("mv_ChannelCode", channel);
                }
                AppInstallFetcher.provideFetcher(MoonVideoApp.instance)
                        .fetch(merged)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<AppInstall>() {
                            @Override
                            public void call(AppInstall appInstall) {
                                // Only a reply with code 0 and non-null data saves the returned id
                                // and sets the success flag to true; any other reply sets it to
                                // false.
                                if (appInstall != null && appInstall.getCode() == 0 && appInstall.getData() != null) {
                                    DeviceInfo.saveUuid(appInstall.getData().getApuid());
                                    MMKV.defaultMMKV().encode("kv_install_success1.7.8", true);
                                } else {
                                    MMKV.defaultMMKV().encode("kv_install_success1.7.8", false);
                                }

                            }
                        });
                Log.d("OpenInstall", "getInstall : channelCode = " + channel + ", bindData = " + data);
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                // initAfterPrivacy checks this flag. It is set as soon as the install callback
                // runs, before the server reply arrives, so later launches skip fetchInstallData
                // whatever that reply was.
                MMKV.defaultMMKV().encode("kv_install1.7.8", true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When other activities sit below this one in the task, the splash just closes instead of
        // running startup again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Without the privacy flag, a random UUID with its hyphens removed (36 characters become
        // 32) is stored as the app uuid before routing to the privacy screen.
        if (!MMKV.defaultMMKV().decodeBool("kv_show_privacy", false)) {
            AppParams.uuid = UUID.randomUUID().toString().replace("-", "");
            MMKV.defaultMMKV().encode("kv_uuid", AppParams.uuid);
            ARouter.getInstance().build("/moon/privacy").navigation();
            finish();
            return;
        }


        setContentView(R.layout.activity_splash);
        handler = new SplashHandler(this);
        // The lambda runs initAfterPrivacy whenever the ad loader invokes it, so app
        // initialisation is tied to the loader.
        adLoader = new AdLoaderImpl(this, () -> {
            initAfterPrivacy();
            return null;
        });
        // Wake-up data from the launching intent goes to wakeUpListener; onNewIntent does the same
        // for later intents.
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);
        adContainer = findViewById(R.id.layout_splash_ad_container);

        final PermissionRequestFragment fragment = new PermissionRequestFragment(this);
        fragment.setLogging(true);
        // startSubject is a PublishSubject, so only emissions made after this subscription reach
        // the permission request. The consumer initialises device info and loads the ad for
        // whatever result it receives.
        disposables.add(startSubject
                .compose(fragment.request(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ))
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permission) {
                        DeviceInfo.initDeviceInfo();
                        adLoader.load();
                    }
                }));
        // Must come after the subscription above, or the PublishSubject would drop startSignal.
        emitStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The empty body ignores back presses while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag; a resume after a pause goes through
        // navigateIfResumed, which navigates because the flag is already true.
        if (resumed) {
            navigateIfResumed();
        } else {
            resumed = true;
        }
    }

    @Override
    public void navigateIfResumed() {
        // Navigates at once when the screen is in front; otherwise it sets resumed, so the next
        // onResume sees true and navigates. Trace: paused, then this call sets true, then onResume
        // calls back in and navigate(0) runs.
        if (resumed) {
            navigate(0);
        } else {
            resumed = true;
        }
    }

    @Override
    public void goNextAfterDelay(long delay) {
        // Posted through handler so that onDestroy's removeCallbacksAndMessages cancels it; the
        // delay is in milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext(SplashActivity.this, 0);
            }
        }, delay);
    }

    public static void goNext(SplashActivity activity, int result) {
        activity.navigate(result);
    }

    /**
     * Only result 0 acts. The review route opens only when both underReview and reviewEnabled are
     * true, otherwise the index route, and the splash then finishes.
     */
    public final void navigate(int result) {
        if (result == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (AppConfig.underReview && AppConfig.reviewEnabled) {
                ARouter.getInstance().build("/moon/review").navigation();
            } else {
                ARouter.getInstance().build("/moon/index").navigation();
            }
            finish();
            // Passing 0 for both animations right after finish removes the transition when
            // leaving.
            overridePendingTransition(0, 0);

        }
    }


    public final void emitStart() {
        startSubject.onNext(startSignal);
    }

    public final void initAfterPrivacy() {
        AppInitializer.init(MoonVideoApp.instance);
        loadAppInfo();
        // decodeBool with no default reads false for a missing key, so install data is fetched
        // until the install flag has been stored.
        if (!MMKV.defaultMMKV().decodeBool("kv_install1.7.8")) {
            fetchInstallData();
        }
    }

    public final void loadAppInfo() {
        // Both flags are reset before the two app info reads below set them again.
        loaded = false;
        AppConfig.reviewError = false;
        final AppInfoRepository repository = AppInfoRepository.provideRepository(SplashActivity.this,
                AppInfoFetcher.provideFetcher(SplashActivity.this));
        // The cached value sets underReview first, so a cache flagged for review holds back module
        // preloading until the network reply arrives.
        repository.local(NonParam.INSTANCE).subscribe(new Action1<DataItem<AppInfo>>() {
            @Override
            public void call(DataItem<AppInfo> result) {
                if (result != null && result.data != null) {
                    AppConfig.underReview = result.data.isUnderReview();
                }
                // Equivalent to !underReview || !reviewEnabled: modules preload unless both are
                // true, e.g. underReview true with reviewEnabled false still preloads.
                if (!AppConfig.underReview
                        || (AppConfig.underReview && !AppConfig.reviewEnabled)) {
                    initModules();
                    loaded = true;
                }
            }
        });

        repository.fetch(NonParam.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataItem<AppInfo>>() {
                    @Override
                    public void call(DataItem<AppInfo> result) {
                        // An empty fetch keeps the cached underReview; if that is true,
                        // reviewError records that the review state came only from the cache.
                        if (result != null && result.data != null) {
                            AppConfig.underReview = result.data.isUnderReview();
                        } else {
                            if(AppConfig.underReview) {
                                AppConfig.reviewError = true;
                            }
                        }
                        // Runs on the main thread because of observeOn, after every fetch result,
                        // whether or not it carried data.
                        adContainer.setup(SplashActivity.this);
                        if (!AppConfig.underReview
                                || (AppConfig.underReview && !AppConfig.reviewEnabled)) {
                            // loaded stops a second initModules when the cached read already ran
                            // it.
                            if (!loaded) {
                                initModules();
                            }
                        }
                    }
                });
    }

    /**
     * Starts four repository fetches, for focus resources, hot channels, channels and site info,
     * each subscribed with no callbacks, so this screen uses none of their results.
     */
    public final void initModules() {
        final FocusResRepository bannerRepository = FocusResRepository.provideRepository(SplashActivity.this,
                FocusResourcesFetcher.provideFetcher(SplashActivity.this));
        bannerRepository.fetch(NonParam.INSTANCE).subscribe();

        final HotChannelsRepository channelItemListRepository = HotChannelsRepository.provideRepository(SplashActivity.this,
                HotChannelsFetcher.provideFetcher(SplashActivity.this));
        channelItemListRepository.fetch(NonParam.INSTANCE).subscribe();

        final ChannelsRepository channelItem2ListRepository = ChannelsRepository.provideRepository(SplashActivity.this,
                ChannelsFetcher.provideFetcher(SplashActivity.this));
        channelItem2ListRepository.fetch(NonParam.INSTANCE).subscribe();

        final SiteInfoRepository siteInfoRepository = SiteInfoRepository.provideRepository(SplashActivity.this,
                SiteInfoFetcher.provideFetcher(SplashActivity.this));
        siteInfoRepository.fetch(NonParam.INSTANCE).subscribe();
    }

}
