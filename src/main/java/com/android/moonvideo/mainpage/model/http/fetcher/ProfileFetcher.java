/*
 * Loads the profile item list from VideoListService with no parameters. A single instance is made
 * lazily and reused by all callers.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import rx.Observable;

public class ProfileFetcher extends RetrofitFetcher<NonParam, ProfileItemList> {

    private static ProfileFetcher sProfileFetcher = null;

    private final VideoListService videoListService;

    public ProfileFetcher(Context context) {
        videoListService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.example")
                .create(VideoListService.class);
    }

    @Override
    public Observable<ProfileItemList> fetch(NonParam param) {
        // The request runs only when the returned Observable is subscribed.
        return videoListService.getProfile();
    }

    @MainThread
    public static ProfileFetcher provideFetcher(Context context) {
        if(sProfileFetcher == null) {
            sProfileFetcher = new ProfileFetcher(context);
        }
        return sProfileFetcher;
    }

}
