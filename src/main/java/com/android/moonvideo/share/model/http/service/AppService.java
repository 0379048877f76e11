/*
 * Retrofit interface: install form-encodes every map entry as a field, posts it to
 * /video/installV2 and parses the reply as AppInstall. Nothing is sent until the Observable is
 * subscribed.
 */
package com.android.moonvideo.share.model.http.service;

import com.android.moonvideo.core.data.AppInstall;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Reports about this install to the app's server.
 */
public interface AppService {
    @FormUrlEncoded
    @POST("/video/installV2")
    Observable<AppInstall> install(@FieldMap Map<String, String> map);
}
