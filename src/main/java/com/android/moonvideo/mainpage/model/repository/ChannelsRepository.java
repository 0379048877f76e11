/*
 * Builds a single shared repository for the channel list, layered as an in-memory cache, a
 * DummyCache disk layer and the given fetcher. Callers that go through provideRepository all share
 * one instance and therefore one cache.
 */
package com.android.moonvideo.mainpage.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.android.moonvideo.mainpage.model.http.fetcher.ChannelsFetcher;

public class ChannelsRepository extends RemoteRepositoryBase<NonParam, ChannelItem2List> {

    private static ChannelsRepository sRepository;

    public ChannelsRepository(ChannelsFetcher fetcher) {
        // 5*60*1000L evaluates to 300000, five minutes in milliseconds, passed to the memory
        // cache.
        super(
                new MemoryCache<>(5*60*1000L),
                new DummyCache(),
                fetcher
        );
    }
    /**
     * Only the first call builds the repository, so later fetchers are ignored and context is
     * never read; the null check is unsynchronized, which is why this is limited to the main
     * thread.
     */
    @MainThread
    public static ChannelsRepository provideRepository(Context context,ChannelsFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new ChannelsRepository(fetcher);
        }
        return sRepository;
    }
}
