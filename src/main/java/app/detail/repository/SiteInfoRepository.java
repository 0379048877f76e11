/*
 * Provides one shared repository for the parameterless SiteInfoList, fetched through a
 * SiteInfoFetcher.
 */
package app.detail.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import app.cache.ExpiringCache;
import app.cache.MemoryCache;
import app.fetchers.SiteInfoFetcher;
import app.repository.BaseRepository;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.detail.model.SiteInfoList;

public class SiteInfoRepository extends BaseRepository<NonParam, SiteInfoList> {

    public static SiteInfoRepository instance;

    @MainThread
    public static SiteInfoRepository getInstance(Context context, SiteInfoFetcher fetcher) {
        // The first call fixes the fetcher. Later calls return that instance, and the context
        // argument is never read.
        if (instance == null) {
            instance = new SiteInfoRepository(fetcher);
        }
        return instance;
    }

    public SiteInfoRepository(SiteInfoFetcher fetcher) {
        // Built with 3600000L, the largest ExpiringCache argument among these repositories.
        super(new ExpiringCache<>(3600000L), new MemoryCache<>(), fetcher);
    }

}
