/*
 * Declares the Retrofit endpoints for the detail screen. They cover video detail, URL analysis,
 * related videos and site info. Each emits the converted model, not the raw Response.
 */
package com.android.moonvideo.detail.model.http.service;

import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.RelatedItemsList;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.UrlItemsList;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface DetailService {

    @GET("/detail/{type}")
    Observable<DetailInfo> getVideoDetail(@Path("type") String type,
                                          @Query("videoId") String videoId,
                                          @QueryMap Map<String, String> params
    );

    /**
     * The whole address comes from the url argument, while analyze below always posts to the fixed
     * relative path on the configured base URL.
     */
    @POST
    Observable<UrlItemsList> postOwnAnalyze(@Url String url,
                                              @Body Map<String, Object> params
    );

    /**
     * The same kind of body map as postOwnAnalyze and the same UrlItemsList result, but the
     * address is fixed.
     */
    @POST("/video/analysisV2")
    Observable<UrlItemsList> analyze(@Body Map<String, Object> params);

    @GET("/relative/video")
    Observable<RelatedItemsList> getRelatedVideoList(
            @Query("videoType") int videoType,
            @Query("videoId") String videoId
    );

    @GET("/video/site/siteInfo")
    Observable<SiteInfoList> getSiteInfo();

}
