package com.android.moonvideo.review.model.http.repository

import cache.DefaultCache
import cache.TimedCache
import com.android.moonvideo.review.model.ZalbeRenBean
import com.android.moonvideo.review.model.http.fetcher.ZalbeRenFetcher
import repository.BaseRepository

/**
 * Looks up the timed cache first, whose entries last 300000 ms (five minutes), then the default
 * cache, then the fetcher.
 */
class ZalbeRenRepository(fetcher: ZalbeRenFetcher) : BaseRepository<String, ZalbeRenBean>(
    TimedCache(300000L),
    DefaultCache(),
    fetcher
) {
    companion object {
        private var zalbeRenRepository: ZalbeRenRepository? = null

        /**
         * The fetcher is used only on the first call; later calls return the existing repository
         * whatever fetcher they pass.
         */
        fun provideRepository(fetcher: ZalbeRenFetcher): ZalbeRenRepository {
            if (zalbeRenRepository == null) zalbeRenRepository =
                ZalbeRenRepository(fetcher)
            return zalbeRenRepository as ZalbeRenRepository
        }
    }
}
