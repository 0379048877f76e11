/*
 * Serves the parameterless site-info list from the fetcher. It uses a MemoryCache in the first
 * slot and a DummyCache in the second.
 */
package com.android.moonvideo.detail.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.http.fetcher.SiteInfoFetcher;

public class SiteInfoRepository extends RemoteRepositoryBase<NonParam, SiteInfoList> {

    private static SiteInfoRepository sRepository;

    public SiteInfoRepository(SiteInfoFetcher fetcher) {
        // 60 * 60 * 1000L = 3,600,000, which is one hour if read as milliseconds.
        super(new MemoryCache<>(60 * 60 * 1000L), new DummyCache<>(), fetcher);
    }

    /**
     * Only the first call builds the instance, and later calls reuse it with their fetcher left
     * aside. The unguarded check relies on main-thread callers.
     */
    @MainThread
    public static SiteInfoRepository provideRepository(Context context, SiteInfoFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new SiteInfoRepository(fetcher);
        }
        return sRepository;
    }

}
