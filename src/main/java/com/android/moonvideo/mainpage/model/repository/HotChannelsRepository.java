/*
 * Builds a single shared repository for the hot channel list, layered as an in-memory cache, a
 * DummyCache disk layer and a fetcher. Instances created through provideRepository share one
 * cache.
 */
package com.android.moonvideo.mainpage.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.Fetcher;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.HotChannelsFetcher;

public class HotChannelsRepository extends RemoteRepositoryBase<NonParam, ChannelItemList> {

    private static HotChannelsRepository sRepository;

    /**
     * Accepts any Fetcher of NonParam to ChannelItemList, so a different fetcher can be passed
     * here directly, while provideRepository only takes a HotChannelsFetcher.
     */
    public HotChannelsRepository(Fetcher<NonParam, ChannelItemList> fetcher) {
        // 5*60*1000L evaluates to 300000, five minutes in milliseconds, passed to the memory
        // cache.
        super(
                new MemoryCache<>(5*60*1000L),
                new DummyCache(),
                fetcher
        );
    }
    /**
     * Later calls return the first instance and ignore their arguments; context is unused.
     */
    @MainThread
    public static HotChannelsRepository provideRepository(Context context,HotChannelsFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new HotChannelsRepository(fetcher);
        }
        return sRepository;
    }
}
