/*
 * Provides keyword suggestions by giving RemoteRepositoryBase a DummyCache in both cache positions
 * and a SuggestsFetcher, keyed by the typed String. One instance is created on the first
 * provideRepository call and reused.
 */
package com.android.moonvideo.search.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.http.fetcher.SuggestsFetcher;

public class SuggestsRepository extends RemoteRepositoryBase<String, KeywordItemList> {
    private static SuggestsRepository sRepository;


    public SuggestsRepository(SuggestsFetcher fetcher) {
        super(new DummyCache<String, KeywordItemList>(),
                new DummyCache<String, KeywordItemList>(),
                fetcher);
    }

    /**
     * Returns the first instance on every later call; neither context nor a new fetcher has any
     * effect then.
     */
    @MainThread
    public static SuggestsRepository provideRepository(Context context, SuggestsFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new SuggestsRepository(fetcher);
        }
        return sRepository;
    }
}
