/*
 * Serves related-video lists per RelatedInfoRequest through the fetcher. Results are kept in a
 * MemoryCache in the first slot, and the second slot is a DummyCache.
 */
package com.android.moonvideo.detail.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.detail.model.RelatedItemsList;
import com.android.moonvideo.detail.model.http.fetcher.RelatedInfoFetcher;
import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;

public class RelatedInfoRepository extends RemoteRepositoryBase<RelatedInfoRequest, RelatedItemsList> {

    private static RelatedInfoRepository sRepository;

    public RelatedInfoRepository(RelatedInfoFetcher fetcher) {
        // 10 * 60 * 1000L = 600,000, which is ten minutes if the memory cache reads it as
        // milliseconds.
        super(new MemoryCache<>(10 * 60 * 1000L), new DummyCache<>(), fetcher);
    }

    /**
     * Only the first call builds the instance. Later calls get that one regardless of the fetcher
     * argument. The plain null check assumes main-thread callers.
     */
    @MainThread
    public static RelatedInfoRepository provideRepository(Context context, RelatedInfoFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new RelatedInfoRepository(fetcher);
        }
        return sRepository;
    }

}
