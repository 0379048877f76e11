/*
 * Serves the hotword list as a single entry, layering an in-memory cache marked as expiring after
 * five minutes over a SharedPreferences copy and the given HotwordSource, with CachedRepository
 * combining the three. getInstance keeps one shared instance built on its first call.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import cache.ExpiringCache;
import cache.PreferenceCache;
import repository.CachedRepository;
import source.HotwordSource;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.search.model.KeywordItemList;
import com.google.gson.reflect.TypeToken;

public class HotwordCache extends CachedRepository<NonParam, KeywordItemList> {

    public static HotwordCache instance;

    @MainThread
    public static HotwordCache getInstance(Context context, HotwordSource store) {
        if (instance == null) {
            instance = new HotwordCache(context, store);
        }
        return instance;
    }

    public HotwordCache(Context context, HotwordSource store) {
        super(
                new ExpiringCache<NonParam, KeywordItemList>(5 * 1000 * 60 /* 5 Mins */),
                new HotwordPrefStore<>(context.getSharedPreferences("pref_hotword", Context.MODE_PRIVATE),
                        new TypeToken<KeywordItemList>() {
                        }),
                store
        );
    }

    public static class HotwordPrefStore<V> extends PreferenceCache<NonParam, V> {

        public TypeToken<V> token;

        public HotwordPrefStore(SharedPreferences sharedPreference, TypeToken<V> token) {
            super(sharedPreference);
            this.token = token;
        }

        @Override
        public String parseId(NonParam nonParam) {
            // Every NonParam maps to this one key, so only one hotword list is ever stored.
            return "key_hotword";
        }

        @Override
        public TypeToken<V> getToken() {
            return token;
        }

        @Override
        public void clear() {
            // Clears the whole "pref_hotword" file, not only the hotword key.
            sharedPreferences.edit().clear().apply();
        }
    }


}
