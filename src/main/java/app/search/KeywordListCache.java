/*
 * Caches keyword suggestion lists by query string, with a SimpleCache in both cache layers in
 * front of the SuggestionSource. getInstance keeps the first instance it builds, so stores passed
 * in later calls are ignored.
 */
package app.search;

import android.content.Context;

import androidx.annotation.MainThread;

import cache.SimpleCache;
import repository.CachedRepository;
import source.SuggestionSource;

import com.android.moonvideo.search.model.KeywordItemList;

public class KeywordListCache extends CachedRepository<String, KeywordItemList> {

    public static KeywordListCache instance;

    @MainThread
    public static KeywordListCache getInstance(Context context, SuggestionSource store) {
        if (instance == null) {
            instance = new KeywordListCache(store);
        }
        return instance;
    }

    public KeywordListCache(SuggestionSource store) {
        super(
                new SimpleCache<>(),
                new SimpleCache<>(),
                store
        );
    }

}
