/*
 * Provides one shared repository that maps a CodeMessage to a RelatedItemsList through a
 * DetailInfo-style fetcher setup.
 */
package app.detail.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import app.analyze.CodeMessage;
import app.cache.ExpiringCache;
import app.cache.MemoryCache;
import app.fetchers.RelatedItemsFetcher;
import app.repository.BaseRepository;

import com.android.moonvideo.detail.model.RelatedItemsList;

public class RelatedItemsRepository extends BaseRepository<CodeMessage, RelatedItemsList> {

    public static RelatedItemsRepository instance;

    @MainThread
    public static RelatedItemsRepository getInstance(
            Context context, RelatedItemsFetcher fetcher) {
        if (instance == null) {
            instance = new RelatedItemsRepository(fetcher);
        }
        return instance;
    }

    public RelatedItemsRepository(RelatedItemsFetcher fetcher) {
        // The first cache is an ExpiringCache built with 600000L, one sixth of the 3600000L given
        // to SiteInfoRepository. The second cache is a plain MemoryCache.
        super(new ExpiringCache<>(600000L), new MemoryCache<>(), fetcher);
    }

}
