/*
 * Loads the channel list through a Retrofit VideoListService built on the shared OkHttp client. A
 * single instance is created on first request and then reused.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import rx.Observable;

public class ChannelsFetcher extends RetrofitFetcher<NonParam, ChannelItem2List> {

    private static ChannelsFetcher sChannelsFetcher = null;

    private final VideoListService videoListService;

    public ChannelsFetcher(Context context) {
        videoListService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.example")
                .create(VideoListService.class);
    }

    @Override
    public Observable<ChannelItem2List> fetch(NonParam param) {
        // The parameter carries nothing, and the request runs only when the returned Observable is
        // subscribed.
        return videoListService.getChannels();
    }

    @MainThread
    public static ChannelsFetcher provideFetcher(Context context) {
        if(sChannelsFetcher == null) {
            sChannelsFetcher = new ChannelsFetcher(context);
        }
        return sChannelsFetcher;
    }
}
