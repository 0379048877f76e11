/*
 * Network fetcher for hot search words. The constructor builds Retrofit on the OkHttp client from
 * OkHttpProvider and creates SearchService from it. fetch needs no input and returns the
 * getHotwords Observable. provideFetcher hands out one lazily created instance.
 */
package com.android.moonvideo.search.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.http.service.SearchService;

import retrofit2.Retrofit;
import rx.Observable;

public class HotwordsFetcher extends RetrofitFetcher<NonParam, KeywordItemList> {
    private static HotwordsFetcher sFetcher;

    private final SearchService searchService;

    public HotwordsFetcher(Context context) {
        Retrofit retrofit = createRetrofit(
                OkHttpProvider.getOkHttpClient(context),
                "http://api.example");

        searchService = retrofit.create(SearchService.class);
    }

    @Override
    public Observable<KeywordItemList> fetch(NonParam nonParam) {
        return searchService.getHotwords();
    }

    /**
     * The null check and the assignment are not synchronized, so calls must stay on the main
     * thread. The Context from the first call builds the instance, and later Contexts are ignored.
     */
    @MainThread
    public static HotwordsFetcher provideFetcher(Context context) {
        if (sFetcher == null) {
            sFetcher = new HotwordsFetcher(context);
        }
        return sFetcher;
    }
}
