/*
 * Loads one page of a channel's video list by turning a VideoListRequest into the service's query
 * arguments. A single instance is built lazily and shared.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.mainpage.model.ResourceItemList;
import com.android.moonvideo.mainpage.model.http.request.VideoListRequest;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import rx.Observable;

public class VideoListFetcher extends RetrofitFetcher<VideoListRequest, ResourceItemList> {

    private static VideoListFetcher sVideoListFetcher = null;

    private final VideoListService videoListService;

    public VideoListFetcher(Context context) {
        videoListService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.example")
                .create(VideoListService.class);
    }

    @MainThread
    public static VideoListFetcher provideFetcher(Context context) {
        if(sVideoListFetcher == null) {
            sVideoListFetcher = new VideoListFetcher(context);
        }
        return sVideoListFetcher;
    }

    @Override
    public Observable<ResourceItemList> fetch(VideoListRequest param) {
        // Page size always comes from LIST_PAGE_SIZE (24) and not from the request, so every page
        // asks for 24 items. The other values come from the request, which its constructor has
        // already made null-free.
        return videoListService.getVideoList(param.pageno, VideoListRequest.LIST_PAGE_SIZE,
                param.toTime, param.channelId, param.dynamicParams);
    }
}
