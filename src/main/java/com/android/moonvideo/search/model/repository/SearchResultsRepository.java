/*
 * Provides video search results by giving RemoteRepositoryBase a DummyCache in both cache
 * positions and a SearchResultFetcher, keyed by SearchRequest. One instance is created on the
 * first provideRepository call and returned afterwards.
 */
package com.android.moonvideo.search.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.model.http.fetcher.SearchResultFetcher;
import com.android.moonvideo.search.model.http.request.SearchRequest;

public class SearchResultsRepository extends RemoteRepositoryBase<SearchRequest, SearchResults> {
    private static SearchResultsRepository sRepository;


    public SearchResultsRepository(SearchResultFetcher fetcher) {
        super(new DummyCache<SearchRequest, SearchResults>(),
                new DummyCache<SearchRequest, SearchResults>(), fetcher);
    }

    /**
     * Later calls return the first instance even if a different fetcher is passed; the context
     * argument is not used.
     */
    @MainThread
    public static SearchResultsRepository provideRepository(Context context, SearchResultFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new SearchResultsRepository(fetcher);
        }
        return sRepository;
    }
}
