/*
 * Provides one shared repository that maps a Filter to DetailInfo, backed by two MemoryCache
 * instances and a DetailInfoFetcher.
 */
package app.detail.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import app.analyze.Filter;
import app.cache.MemoryCache;
import app.fetchers.DetailInfoFetcher;
import app.repository.BaseRepository;

import com.android.moonvideo.detail.model.DetailInfo;

public class DetailInfoRepository extends BaseRepository<Filter, DetailInfo> {

    public static DetailInfoRepository instance;

    @MainThread
    public static DetailInfoRepository getInstance(
            Context context, DetailInfoFetcher fetcher) {
        // The first call fixes the fetcher, and later calls return that same instance whatever
        // fetcher they pass. The context argument is not used.
        if (instance == null) {
            instance = new DetailInfoRepository(fetcher);
        }
        return instance;
    }

    public DetailInfoRepository(DetailInfoFetcher fetcher) {
        super(new MemoryCache<>(), new MemoryCache<>(), fetcher);
    }

}
