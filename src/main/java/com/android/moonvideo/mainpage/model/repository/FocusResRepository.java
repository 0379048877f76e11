/*
 * Builds a single shared repository for the focus (banner) resources, layered as an in-memory
 * cache, a DummyCache disk layer and the given fetcher. Callers using provideRepository share one
 * instance and its cache.
 */
package com.android.moonvideo.mainpage.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.mainpage.model.BannerItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.FocusResourcesFetcher;

public class FocusResRepository extends RemoteRepositoryBase<NonParam, BannerItemList> {

    private static FocusResRepository sRepository;

    public FocusResRepository(FocusResourcesFetcher fetcher) {
        // 1*60*1000L evaluates to 60000, one minute in milliseconds, passed to the memory cache;
        // that is shorter than the five-minute value used for channels.
        super(
                new MemoryCache<>(1*60*1000L),
                new DummyCache(),
                fetcher
        );
    }
    /**
     * The first call's fetcher is kept for good and context is unused; the unsynchronized null
     * check relies on main-thread calls.
     */
    @MainThread
    public static FocusResRepository provideRepository(Context context,FocusResourcesFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new FocusResRepository(fetcher);
        }
        return sRepository;
    }
}
