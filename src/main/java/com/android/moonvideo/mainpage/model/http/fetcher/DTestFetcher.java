/*
 * Fetches a DTest object from a caller-supplied URL. It uses its own Retrofit with a default
 * OkHttpClient, Gson parsing and an RxJava call adapter, not the shared client provider.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import androidx.annotation.MainThread;

import com.android.moonvideo.mainpage.model.DTest;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DTestFetcher {

    private static DTestFetcher sDTestFetcher = null;

    private final VideoListService videoListService;

    public DTestFetcher() {
        videoListService = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl("http://v.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(VideoListService.class);
    }

    @MainThread
    public static DTestFetcher provideFetcher() {
        if(sDTestFetcher == null) {
            sDTestFetcher = new DTestFetcher();
        }
        return sDTestFetcher;
    }

    /**
     * Returns a Retrofit Call rather than an Observable, so nothing is sent until the caller
     * executes or enqueues it.
     */
    public Call<DTest> fetch(String url) {
        return videoListService.getDTest(url);
    }
}
