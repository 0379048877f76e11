/*
 * Provides the hot-word list by handing RemoteRepositoryBase a memory cache, a
 * SharedPreferences-backed disk cache and the network fetcher, all keyed by NonParam because the
 * request has no parameters. One instance is kept in a static field and created on the first
 * provideRepository call. The nested disk cache stores the value under one fixed key and uses a
 * Gson TypeToken to rebuild the generic type.
 */
package com.android.moonvideo.search.model.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.cache.SharedPreferencesCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.http.fetcher.HotwordsFetcher;
import com.google.gson.reflect.TypeToken;

public class HotwordRepository extends RemoteRepositoryBase<NonParam, KeywordItemList> {

    private static HotwordRepository sRepository;

    public HotwordRepository(Context context, HotwordsFetcher fetcher) {
        // The long literal keeps 1000L * 60 * 5 = 300000 in long arithmetic, which is five minutes
        // in milliseconds.
        super(new MemoryCache<NonParam, KeywordItemList>(1000L * 60 * 5),
                new HotwordDiskCache<>(context.getSharedPreferences(
                        HotwordDiskCache.PREF_CONF_HOTWORD, Context.MODE_PRIVATE),
                        new TypeToken<KeywordItemList>() {
                        }),
                fetcher);
    }

    /**
     * The null check and assignment are not synchronized, so this is meant for the main thread.
     * Later calls return the first instance and ignore their own context and fetcher.
     */
    @MainThread
    public static HotwordRepository provideRepository(Context context, HotwordsFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new HotwordRepository(context, fetcher);
        }
        return sRepository;
    }


    public static class HotwordDiskCache<V> extends SharedPreferencesCache<NonParam, V> {
        public static final String PREF_CONF_HOTWORD = "pref_hotword";
        public static final String KEY_HOTWORD = "key_hotword";
        /**
         * Carries the full generic type at runtime, which erasure would otherwise lose, for Gson
         * to deserialize the stored value.
         */
        protected TypeToken<V> token;

        public HotwordDiskCache(SharedPreferences sharedPreferences, TypeToken<V> token) {
            super(sharedPreferences);
            this.token = token;
        }

        @Override
        protected TypeToken<V> getToken() {
            return token;
        }

        @Override
        protected String parseId(NonParam param) {
            return KEY_HOTWORD;
        }

        @Override
        public void clear() {
            sharedPreferences.edit().clear().apply();
        }
    }
}
