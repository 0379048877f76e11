/*
 * Fetches the list of videos related to one video through the Retrofit detail service, keyed by
 * video type and id. Callers share one instance, which is created lazily on first use.
 */
package com.android.moonvideo.detail.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.detail.model.RelatedItemsList;
import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;
import com.android.moonvideo.detail.model.http.service.DetailService;

import rx.Observable;

public class RelatedInfoFetcher extends RetrofitFetcher<RelatedInfoRequest, RelatedItemsList> {
    private final DetailService detailService;
    private static RelatedInfoFetcher sFetcher;

    public RelatedInfoFetcher(Context context) {
        detailService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.video-api.example").create(DetailService.class);
    }

    @Override
    public Observable<RelatedItemsList> fetch(RelatedInfoRequest relatedInfoRequest) {
        // The type goes to the service as a raw int, unlike the detail fetcher, which maps it to a
        // category word first.
        return detailService.getRelatedVideoList(relatedInfoRequest.videoType, relatedInfoRequest.videoId);
    }

    @MainThread
    public static RelatedInfoFetcher provideFetcher(Context context) {
        // This is an unsynchronized lazy init, so it depends on main-thread callers. Later
        // contexts are ignored once the instance exists.
        if (sFetcher == null) {
            sFetcher = new RelatedInfoFetcher(context);
        }

        return sFetcher;
    }
}
