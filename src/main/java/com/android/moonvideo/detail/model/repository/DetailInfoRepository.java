/*
 * Serves DetailInfo for a DetailInfoRequest straight from the remote fetcher. Both cache slots are
 * DummyCache, so nothing is held between requests.
 */
package com.android.moonvideo.detail.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.http.fetcher.DetailInfoFetcher;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;

public class DetailInfoRepository extends RemoteRepositoryBase<DetailInfoRequest, DetailInfo> {

    private static DetailInfoRepository sRepository;

    public DetailInfoRepository(DetailInfoFetcher fetcher) {
        super(new DummyCache<>(), new DummyCache<>(), fetcher);
    }

    /**
     * Only the first call builds the instance. Later calls return that one and ignore the fetcher
     * they pass. The unsynchronized check relies on main-thread use.
     */
    @MainThread
    public static DetailInfoRepository provideRepository(Context context, DetailInfoFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new DetailInfoRepository(fetcher);
        }
        return sRepository;
    }

}
