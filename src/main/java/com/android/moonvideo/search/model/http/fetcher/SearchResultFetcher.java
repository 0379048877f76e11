/*
 * Network fetcher for paged search results. The constructor builds Retrofit on the OkHttp client
 * from OkHttpProvider and creates SearchService from it. fetch maps a SearchRequest onto one
 * getSearchResults call, and the Observable it returns emits SearchResults. provideFetcher keeps a
 * single lazily created instance.
 */
package com.android.moonvideo.search.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.model.http.request.SearchRequest;
import com.android.moonvideo.search.model.http.service.SearchService;

import retrofit2.Retrofit;
import rx.Observable;

public class SearchResultFetcher extends RetrofitFetcher<SearchRequest, SearchResults> {
    private static SearchResultFetcher sFetcher;
    private final SearchService searchService;

    public SearchResultFetcher(Context context) {
        Retrofit retrofit = createRetrofit(
                OkHttpProvider.getOkHttpClient(context),
                "http://api.example");

        searchService = retrofit.create(SearchService.class);
    }

    @Override
    public Observable<SearchResults> fetch(SearchRequest request) {
        // Page size is fixed at LIST_PAGE_SIZE; keyword, page number, time bound and channel come
        // from the request.
        return searchService.getSearchResults(request.keyword, request.pageno,
                SearchRequest.LIST_PAGE_SIZE, request.toTime, request.channelId);
    }

    /**
     * The lazy singleton check is not synchronized, which is why this is limited to the main
     * thread. Only the Context from the first call is used. Later calls return the existing
     * fetcher no matter which Context they pass.
     */
    @MainThread
    public static SearchResultFetcher provideFetcher(Context context) {
        if (sFetcher == null) {
            sFetcher = new SearchResultFetcher(context);
        }
        return sFetcher;
    }
}
