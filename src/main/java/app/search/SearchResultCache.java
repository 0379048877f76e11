/*
 * Caches search results keyed by ItemKey, with a SimpleCache in both cache layers in front of the
 * SearchSource. getInstance returns one shared instance built from the first store passed.
 */
package app.search;

import android.content.Context;

import androidx.annotation.MainThread;

import app.model.ItemKey;
import cache.SimpleCache;
import repository.CachedRepository;
import source.SearchSource;

import com.android.moonvideo.search.model.SearchResults;

public class SearchResultCache extends CachedRepository<ItemKey, SearchResults> {

    public static SearchResultCache instance;

    @MainThread
    public static SearchResultCache getInstance(Context context, SearchSource store) {
        if (instance == null) {
            instance = new SearchResultCache(store);
        }
        return instance;
    }

    public SearchResultCache(SearchSource store) {
        super(
                new SimpleCache<>(),
                new SimpleCache<>(),
                store
        );
    }

}
