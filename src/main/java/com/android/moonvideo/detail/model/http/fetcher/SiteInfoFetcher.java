/*
 * Fetches the list of available sites through the Retrofit detail service. The request takes no
 * parameters, and one instance is created lazily and then shared.
 */
package com.android.moonvideo.detail.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.http.service.DetailService;

import rx.Observable;

public class SiteInfoFetcher extends RetrofitFetcher<NonParam, SiteInfoList> {
    private final DetailService detailService;
    private static SiteInfoFetcher sSiteInfoFetcher;

    public SiteInfoFetcher(Context context) {
        detailService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.video-api.example").create(DetailService.class);
    }

    @Override
    public Observable<SiteInfoList> fetch(NonParam nonParam) {
        // The NonParam argument is ignored, so every call issues the same request.
        return detailService.getSiteInfo();
    }

    @MainThread
    public static SiteInfoFetcher provideFetcher(Context context) {
        // Only the first caller's context is used. Without synchronization, concurrent first calls
        // could each build an instance, so callers must stay on the main thread.
        if (sSiteInfoFetcher == null) {
            sSiteInfoFetcher = new SiteInfoFetcher(context);
        }

        return sSiteInfoFetcher;
    }
}
