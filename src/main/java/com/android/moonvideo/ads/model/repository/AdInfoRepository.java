/*
 * Serves ad lookups through the remote repository base, backed by the given fetcher and a
 * DummyCache in each cache slot; one shared instance is kept.
 */
package com.android.moonvideo.ads.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.http.fetcher.AdFetcher;
import com.android.moonvideo.ads.model.http.request.AdInfoRequest;

/**
 * DataRepository, 只封装RemoteRepository
 */
public class AdInfoRepository extends RemoteRepositoryBase<AdInfoRequest, AdInfo> {
    private static AdInfoRepository sRepository;

    public AdInfoRepository(AdFetcher fetcher) {
        super(new DummyCache<AdInfoRequest, AdInfo>(),
              new DummyCache<AdInfoRequest, AdInfo>(),
              fetcher);
    }

    /**
     * Only the first call builds the instance; later calls ignore both arguments, and the null
     * check relies on main-thread callers.
     */
    @MainThread
    public static AdInfoRepository provideRepository(Context context, AdFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new AdInfoRepository(fetcher);
        }
        return sRepository;
    }

}
