/*
 * A base for fetchers backed by Retrofit: subclasses build their service through createRetrofit,
 * which hands off to RetrofitFactory.
 */
package com.android.emit.data.fetcher;

import api.RetrofitFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class RetrofitFetcher<K, V> implements Fetcher<K, V> {
    /**
     * Builds a Retrofit from baseUrl and client, with a Gson converter with default settings and
     * the RxJava call adapter.
     */
    public Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        return RetrofitFactory.create(client, baseUrl);
    }
}
