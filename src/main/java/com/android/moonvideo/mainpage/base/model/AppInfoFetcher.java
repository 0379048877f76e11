/*
 * Fetches AppInfo over the network. It builds a Retrofit VideoListService on a copy of the shared
 * OkHttp client with short timeouts, and fetch ignores its NonParam and calls getAppInfo.
 * provideFetcher keeps one shared instance.
 */
package com.android.moonvideo.mainpage.base.model;


import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;

import java.util.concurrent.TimeUnit;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;

import rx.Observable;

import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import okhttp3.OkHttpClient;

public class AppInfoFetcher extends RetrofitFetcher<NonParam, AppInfo> {

    public static AppInfoFetcher sAppInfoFetcher;
    public final VideoListService videoListService;

    public AppInfoFetcher(Context context) {
        OkHttpClient.Builder builder = OkHttpProvider.getOkHttpClient(context).newBuilder();
        // newBuilder copies the shared client's settings, so these timeouts apply only to this
        // client: 800 ms to connect, and 400 ms each to read and write.
        builder.connectTimeout(800L, TimeUnit.MILLISECONDS);
        builder.readTimeout(400L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(400L, TimeUnit.MILLISECONDS);
        this.videoListService = this.createRetrofit(builder.build(), "https://api.videohost.example")
                .create(VideoListService.class);
    }

    @MainThread
    public static AppInfoFetcher provideFetcher(Context context) {
        if (sAppInfoFetcher == null) {
            sAppInfoFetcher = new AppInfoFetcher(context);
        }
        return sAppInfoFetcher;
    }

    @Override
    public Observable<AppInfo> fetch(NonParam nonParam) {
        return videoListService.getAppInfo();
    }

}
