/*
 * Remote repository that keeps fetched values only in a never-expiring MemoryCache; disk reads
 * always miss, so a memory miss goes straight to the fetcher.
 */
package com.android.emit.data.repository.impl;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.fetcher.Fetcher;

/**
 * 只使用内存缓存, 不使用硬盘缓存的{@link RemoteRepositoryBase}
 */
public class NonDiskRepository<K, V> extends RemoteRepositoryBase<K, V> {

    public NonDiskRepository(Fetcher<K, V> fetcher) {
        super(new MemoryCache<K, V>(), new DummyCache<K, V>(), fetcher);
    }
}
