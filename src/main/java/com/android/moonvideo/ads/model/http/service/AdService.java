/*
 * Declares the two HTTP calls: a GET on the ad path returning parsed ad info, and a GET on any
 * URL.
 */
package com.android.moonvideo.ads.model.http.service;

import androidx.annotation.Nullable;

import com.android.moonvideo.ads.model.AdInfo;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface AdService {

    @GET("/video/ad")
    Observable<AdInfo> getAdInfo(
            @Query("adType") int adType,
            @Query("noRender") String noRender,
            @Nullable @Query("position") Integer position);

    @GET
    Observable<Response<String>> handleAdCallback(@Url String url);
}
