/*
 * Builds a single shared repository for paged video lists keyed by VideoListRequest, layered as an
 * in-memory cache, a DummyCache disk layer and the given fetcher. Callers using provideRepository
 * share one instance and its cache.
 */
package com.android.moonvideo.mainpage.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.mainpage.model.ResourceItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.VideoListFetcher;
import com.android.moonvideo.mainpage.model.http.request.VideoListRequest;

public class VideoListRepository extends RemoteRepositoryBase<VideoListRequest, ResourceItemList> {

    private static VideoListRepository sRepository;

    public VideoListRepository(VideoListFetcher fetcher) {
        // 60*1000L evaluates to 60000, one minute in milliseconds, passed to the memory cache.
        super(
                new MemoryCache<>(60*1000L),
                new DummyCache(),
                fetcher
        );
    }
    /**
     * The first fetcher passed is kept; later arguments, and context in all calls, are ignored;
     * unsynchronized, so main thread only.
     */
    @MainThread
    public static VideoListRepository provideRepository(Context context,VideoListFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new VideoListRepository(fetcher);
        }
        return sRepository;
    }
}
