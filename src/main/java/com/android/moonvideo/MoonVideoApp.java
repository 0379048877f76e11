package com.android.moonvideo;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.tencent.mmkv.MMKV;

/**
 * The application. Before privacy consent it only sets up storage (MMKV) and routing (ARouter);
 * everything else waits for init.AppInitializer, which the splash runs after consent.
 */
public class MoonVideoApp extends Application {

    public static MoonVideoApp instance;
    public static Application app;
    public static Context appContext;
    public static int screenWidth;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public MoonVideoApp getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;
        appContext = getApplicationContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        MMKV.initialize(this);
        ARouter.init(this);
    }

    /** The store the app was installed from, sent as the sor parameter. */
    public static String getSource() {
        return CommonParamsHolder.sor;
    }

    /** Identifies this app build in request headers: its package and version. */
    public static String getAppTag() {
        return CommonParamsHolder.bundleId + "/" + CommonParamsHolder.appVersionName;
    }
}
