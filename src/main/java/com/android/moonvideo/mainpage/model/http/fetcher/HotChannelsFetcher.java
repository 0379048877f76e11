/*
 * Loads hot channels through VideoListService, always asking for a fixed count of six. A single
 * instance is created lazily and shared.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import rx.Observable;

public class HotChannelsFetcher extends RetrofitFetcher<NonParam, ChannelItemList> {

    private static HotChannelsFetcher sHotChannelsFetcher = null;

    private final VideoListService videoListService;
    /**
     * Passed to getHotChannels on every request, so changing it changes how many channels each
     * fetch asks for.
     */
    private final int PAGE_SIZE = 6;

    public HotChannelsFetcher(Context context) {
        videoListService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.example")
                .create(VideoListService.class);
    }

    @Override
    public Observable<ChannelItemList> fetch(NonParam param) {
        // Ignores the NonParam argument, so PAGE_SIZE is the only value the request sends.
        return videoListService.getHotChannels(PAGE_SIZE);
    }

    @MainThread
    public static HotChannelsFetcher provideFetcher(Context context) {
        if(sHotChannelsFetcher == null) {
            sHotChannelsFetcher = new HotChannelsFetcher(context);
        }
        return sHotChannelsFetcher;
    }
}
