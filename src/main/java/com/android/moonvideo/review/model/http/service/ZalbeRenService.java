/*
 * Retrofit interface that sends a GET to a caller-given full URL and emits the parsed ZalbeRenBean
 * through an RxJava Observable.
 */
package com.android.moonvideo.review.model.http.service;

import com.android.moonvideo.review.model.ZalbeRenBean;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

public interface ZalbeRenService {
    @GET
    Observable<ZalbeRenBean> loadList(@Url String url);
}
