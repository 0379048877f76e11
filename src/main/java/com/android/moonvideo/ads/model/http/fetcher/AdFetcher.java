/*
 * Fetches ad descriptions and fires ad callback URLs over HTTP through one Retrofit service built
 * on the app's shared OkHttp client. One instance is created lazily and reused, with the
 * repository calling fetch for ad data and the view model calling handleAdCallback for tracking
 * hits.
 */
package com.android.moonvideo.ads.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdPosition;
import com.android.moonvideo.ads.model.HandlerItem;
import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import com.android.moonvideo.ads.model.http.service.AdService;
import com.android.moonvideo.core.OkHttpProvider;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;

public class AdFetcher extends RetrofitFetcher<AdInfoRequest, AdInfo> {
    private static AdFetcher sFetcher;
    private final AdService adService;

    public AdFetcher(Context context) {
        OkHttpClient okHttpClient = OkHttpProvider
                .getOkHttpClient(context)
                .newBuilder()
                .build();

        // Relative service paths, such as the ad query path, resolve against this base host.
        Retrofit retrofit = createRetrofit(
                okHttpClient,
                "http://v.video-host.example");
        adService = retrofit.create(AdService.class);
    }

    @MainThread
    public static AdFetcher provideFetcher(Context context) {
        if (sFetcher == null) {
            sFetcher = new AdFetcher(context);
        }
        return sFetcher;
    }

    @Override
    public Observable<AdInfo> fetch(AdInfoRequest request) {

        // POSITION_NONE is sent as null so Retrofit leaves the position query out; any other
        // position, e.g. 3, is sent as position=3.
        return adService.getAdInfo(
                request.adType,
                request.noRender,
                request.adPosition == AdPosition.POSITION_NONE ? null : request.adPosition);
    }

    public Observable<Response<String>> handleAdCallback(HandlerItem item) {
        return adService.handleAdCallback(item.url);
    }
}
