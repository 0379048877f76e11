/*
 * Network fetcher for keyword suggestions. The constructor builds Retrofit on the OkHttp client
 * from OkHttpProvider and creates SearchService from it. fetch sends the typed keyword to
 * getSuggests. provideFetcher returns one lazily created shared instance.
 */
package com.android.moonvideo.search.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.http.service.SearchService;

import retrofit2.Retrofit;
import rx.Observable;

public class SuggestsFetcher extends RetrofitFetcher<String, KeywordItemList> {
    private static SuggestsFetcher sFetcher;
    private final SearchService searchService;

    public SuggestsFetcher(Context context) {
        Retrofit retrofit = createRetrofit(
                OkHttpProvider.getOkHttpClient(context),
                "http://api.example");

        searchService = retrofit.create(SearchService.class);
    }

    @Override
    public Observable<KeywordItemList> fetch(String keyword) {
        // Only the keyword varies between calls, and the fixed values 0 and 10 are always passed
        // after it.
        return searchService.getSuggests(keyword,0, 10);
    }


    /**
     * The check and the assignment are not synchronized, so this is main-thread only. Only the
     * first call's Context builds the fetcher.
     */
    @MainThread
    public static SuggestsFetcher provideFetcher(Context context) {
        if (sFetcher == null) {
            sFetcher = new SuggestsFetcher(context);
        }
        return sFetcher;
    }
}
