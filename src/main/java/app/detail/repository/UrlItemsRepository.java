/*
 * Provides one shared repository that maps an AnalyzeRequest to a UrlItemsList by way of a
 * StreamSourceFetcher.
 */
package app.detail.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import app.analyze.AnalyzeRequest;
import app.cache.MemoryCache;
import app.fetchers.StreamSourceFetcher;
import app.repository.BaseRepository;

import com.android.moonvideo.detail.model.UrlItemsList;

public class UrlItemsRepository extends BaseRepository<AnalyzeRequest, UrlItemsList> {

    public static UrlItemsRepository instance;

    @MainThread
    public static UrlItemsRepository getInstance(
            Context context, StreamSourceFetcher fetcher) {
        // The check and assignment are not synchronized, so the annotation limits callers to the
        // main thread. Later fetchers are ignored.
        if (instance == null) {
            instance = new UrlItemsRepository(fetcher);
        }
        return instance;
    }

    public UrlItemsRepository(StreamSourceFetcher fetcher) {
        super(new MemoryCache<>(), new MemoryCache<>(), fetcher);
    }

}
