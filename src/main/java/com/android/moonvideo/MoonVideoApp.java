/*
 * onCreate fills static handles to the app, its context and the screen width, initialises MMKV and
 * ARouter, and builds one OfflineHelper. The instance getters and the two static parameter helpers
 * only pass on values from that helper and from CommonParamsHolder.
 */
package com.android.moonvideo;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.core.offline.OfflineHelper;
import com.google.android.exoplayer2.RenderersFactory;
import com.tencent.mmkv.MMKV;

/**
 * The application. Before privacy consent it only sets up storage (MMKV), routing (ARouter) and
 * the one offline download component (OfflineHelper: ExoPlayer's download manager and cache);
 * everything else waits for init.AppInitializer, which the splash runs after consent.
 */
public class MoonVideoApp extends Application {

    /**
     * These are null until onCreate runs, and are set once per process.
     */
    public static MoonVideoApp instance;
    public static Application app;
    public static Context appContext;
    public static int screenWidth;

    public OfflineHelper offlineHelper;

    /**
     * Companion mimics a Kotlin companion, so MoonVideoApp.Companion.getInstance() reaches the
     * same static instance.
     */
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
        // Read once at launch, so it keeps the width of the orientation the app started in.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        MMKV.initialize(this);
        ARouter.init(this);
        offlineHelper = new OfflineHelper(this);
    }

    /** The download component; the code asks for it under three names. */
    public OfflineHelper getOfflineHelper() {
        return offlineHelper;
    }

    public OfflineHelper getDownloadComponent() {
        return offlineHelper;
    }

    public OfflineHelper getDownloadHelper() {
        return offlineHelper;
    }

    public DownloadTracker getDownloadTracker() {
        // The tracker, the renderers factory and all three getters go through the single
        // OfflineHelper, so they all share its state.
        return offlineHelper.getDownloadTracker();
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        return offlineHelper.buildRenderersFactory(preferExtensionRenderer);
    }

    /** The store the app was installed from, sent as the sor parameter. */
    public static String getSource() {
        return CommonParamsHolder.sor;
    }

    /** Identifies this app build in request headers: its package and version. */
    public static String getAppTag() {
        // Joins bundleId and appVersionName with a slash.
        return CommonParamsHolder.bundleId + "/" + CommonParamsHolder.appVersionName;
    }
}
