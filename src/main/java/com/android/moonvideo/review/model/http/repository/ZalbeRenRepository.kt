/*
 * Wraps a ZalbeRenFetcher in RemoteRepositoryBase keyed by String, with a MemoryCache built from
 * 300000L and a DummyCache. provideRepository holds one instance. After its first call it returns
 * that instance and ignores the fetcher passed in.
 */
package com.android.moonvideo.review.model.http.repository

import com.android.emit.data.cache.DummyCache
import com.android.emit.data.cache.MemoryCache
import com.android.emit.data.repository.impl.RemoteRepositoryBase
import com.android.moonvideo.review.model.ZalbeRenBean
import com.android.moonvideo.review.model.http.fetcher.ZalbeRenFetcher

class ZalbeRenRepository(fetcher: ZalbeRenFetcher) : RemoteRepositoryBase<String, ZalbeRenBean>(
    MemoryCache(300000L),
    DummyCache(),
    fetcher
) {
    companion object {
        private var zalbeRenRepository: ZalbeRenRepository? = null

        fun provideRepository(fetcher: ZalbeRenFetcher): ZalbeRenRepository {
            if (zalbeRenRepository == null) zalbeRenRepository =
                ZalbeRenRepository(fetcher)
            return zalbeRenRepository as ZalbeRenRepository
        }
    }
}
