/*
 * Declares Retrofit calls that request any full URL with caller-supplied headers, by GET or by
 * POST with a raw body. Each call emits the whole Response, so callers see the status and headers
 * along with the string body.
 */
package com.android.moonvideo.detail.model.http.service;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface AnalyzeService {

    @GET
    Observable<Response<String>> getThirdAnalyze(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

    @POST
    Observable<Response<String>> postThirdAnalyze(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody requestBody
    );

}
