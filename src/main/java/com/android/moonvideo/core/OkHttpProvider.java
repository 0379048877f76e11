/*
 * Lazily builds and caches three shared OkHttp clients. The main one adds common parameters and
 * dynamic-host rewriting, the third-party one adds only dynamic-host rewriting, and the player one
 * adds neither; all three add Stetho as a network interceptor. Each client uses double-checked
 * creation under its own lock object, so building one client never waits on another's lock.
 */
package com.android.moonvideo.core;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;

public class OkHttpProvider {

    public static final String NETWORK = "NETWORK";

    private static transient OkHttpClient sOkHttpClient;
    private static transient OkHttpClient sThirdOkHttpClient;

    private static transient OkHttpClient sOkHttpClient4exoPlayer;

    private static byte[] lock1 = new byte[0];
    private static byte[] lock2 = new byte[0];
    private static byte[] lock3 = new byte[0];


    public static OkHttpClient getOkHttpClient(Context context) {
        if (sOkHttpClient == null) {
            // Only the first call's context reaches the interceptor; later calls return the cached
            // client and ignore their context.
            synchronized (lock1) {
                if (sOkHttpClient == null) {
                    final OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // Application interceptors run in the order they were added, so the common
                    // parameters are already on the URL when DynamicHostInterceptor rewrites it.
                    builder.addInterceptor(new CommonParamInterceptor(context));
                    builder.addInterceptor(new DynamicHostInterceptor());

                    builder.addNetworkInterceptor(new StethoInterceptor());

                    sOkHttpClient = builder.build();
                }
            }
        }
        return sOkHttpClient;
    }


    public static OkHttpClient getThirdOkHttpClient(Context context) {
        if (sThirdOkHttpClient == null) {
            synchronized (lock2) {
                if (sThirdOkHttpClient == null) {
                    final OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // Network interceptors always run after application interceptors, so Stetho
                    // still sees the rewritten URL even though it is added first.
                    builder.addNetworkInterceptor(new StethoInterceptor());
                    builder.addInterceptor(new DynamicHostInterceptor());

                    sThirdOkHttpClient = builder.build();
                }
            }
        }
        return sThirdOkHttpClient;
    }

    public static OkHttpClient getExoPlayerOkHttpClient(Context context) {
        if (sOkHttpClient4exoPlayer == null) {
            synchronized (lock3) {
                if (sOkHttpClient4exoPlayer == null) {
                    final OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    builder.addNetworkInterceptor(new StethoInterceptor());

                    sOkHttpClient4exoPlayer = builder.build();
                }
            }
        }
        return sOkHttpClient4exoPlayer;
    }


}
