/*
 * Fetches one video's detail record over HTTP. It turns the request's numeric type into a category
 * word and passes that, with the video id and the extra query parameters, to the Retrofit detail
 * service. Callers get one shared instance, built lazily on the first provideFetcher call.
 */
package com.android.moonvideo.detail.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.detail.model.http.service.DetailService;

import rx.Observable;

public class DetailInfoFetcher extends RetrofitFetcher<DetailInfoRequest, DetailInfo> {
    private final DetailService detailService;
    private static DetailInfoFetcher sDetailInfoFetcher;

    public DetailInfoFetcher(Context context) {
        detailService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.video-api.example").create(DetailService.class);
    }


    @Override
    public Observable<DetailInfo> fetch(DetailInfoRequest detailInfoRequest) {
        // Types outside 0 to 3 leave this empty, and it is passed on unchanged. For example, type
        // 1 becomes "tvplay".
        String type = "";
        switch (String.valueOf(detailInfoRequest.type)) {
            case "0":
                type = "movie";
                break;
            case "1":
                type = "tvplay";
                break;
            case "2":
                type = "tvshow";
                break;
            case "3":
                type = "comic";
                break;
        }
        return detailService.getVideoDetail(type, detailInfoRequest.videoId, detailInfoRequest.dynamicParams);
    }

    @MainThread
    public static DetailInfoFetcher provideFetcher(Context context) {
        // The null check is not synchronized, so calls must stay on the main thread as annotated.
        // The context from the first call builds the HTTP client that every later call reuses.
        if (sDetailInfoFetcher == null) {
            sDetailInfoFetcher = new DetailInfoFetcher(context);
        }

        return sDetailInfoFetcher;
    }
}
