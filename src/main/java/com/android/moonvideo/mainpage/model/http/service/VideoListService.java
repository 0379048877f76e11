/*
 * Declares Retrofit GET endpoints for the main page, relative to a base URL set wherever the
 * interface is built. Most methods return RxJava 1 Observables that emit the parsed response body;
 * the last returns a Call for a caller-supplied URL. Each @Query argument becomes one URL
 * parameter of the same name.
 */
package com.android.moonvideo.mainpage.model.http.service;

import com.android.moonvideo.mainpage.base.model.AppInfo;
import com.android.moonvideo.mainpage.model.BannerItemList;
import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.android.moonvideo.mainpage.model.DTest;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.android.moonvideo.mainpage.model.ResourceItemList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface VideoListService {

    @GET("/video/appinfo")
    Observable<AppInfo> getAppInfo();

    @GET("/video/channels")
    Observable<ChannelItem2List> getChannels();

    @GET("/video/profile")
    Observable<ProfileItemList> getProfile();

    /**
     * The four fixed parameters are sent together with every entry of the map, so extra filters
     * can be added per call without changing this signature.
     */
    @GET("/list/video")
    Observable<ResourceItemList> getVideoList(@Query("page") int page, @Query("pageSize") int pageSize,
                                              @Query("toTime")String toTime, @Query("channelId")String channelId,
                                              @QueryMap Map<String, String> map);

    @GET("/list/hot")
    Observable<ChannelItemList> getHotChannels(@Query("pageSize")int pageSize);

    @GET("/list/bravo")
    Observable<BannerItemList> getFocusResources();

    /**
     * The annotation has no path, so the whole target comes from the url argument; an absolute URL
     * there replaces the base URL.
     */
    @GET
    Call<DTest> getDTest(@Url String url);
}
