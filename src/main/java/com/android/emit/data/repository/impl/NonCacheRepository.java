/*
 * Repository whose caches are both DummyCache, so every getOnce falls through to the fetcher.
 */
package com.android.emit.data.repository.impl;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.fetcher.Fetcher;

public class NonCacheRepository<K, V> extends RemoteRepositoryBase<K, V> {

    public NonCacheRepository(Fetcher<K, V> fetcher) {
        super(new DummyCache<K, V>(), new DummyCache<K, V>(), fetcher);
    }
}
