/*
 * Builds a shared repository for the user profile whose second cache layer persists the result in
 * a private SharedPreferences file, unlike the other repositories. Results pass through the
 * five-minute memory cache, then the preferences cache, then the fetcher. The nested cache stores
 * one value under a fixed key and uses a Gson TypeToken to rebuild the generic value type.
 */
package com.android.moonvideo.mainpage.model.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.MemoryCache;
import com.android.emit.data.cache.NonParam;
import com.android.emit.data.cache.SharedPreferencesCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.ProfileFetcher;
import com.google.gson.reflect.TypeToken;

public class ProfileRepository extends RemoteRepositoryBase<NonParam, ProfileItemList> {

    private static ProfileRepository sRepository;

    public ProfileRepository(Context context,ProfileFetcher fetcher) {
        // The anonymous TypeToken subclass keeps ProfileItemList as a runtime type argument, which
        // Gson needs to deserialize the stored value.
        super(
                new MemoryCache<>(5*60*1000L),
                new ProfileDiskCache<>(context.
                        getSharedPreferences(ProfileDiskCache.PREF_CONF_PROFILE, Context.MODE_PRIVATE),
                        new TypeToken<ProfileItemList>(){}
                ),
                fetcher
        );
    }
    /**
     * The first call's context and fetcher are the only ones used; the context must be able to
     * open SharedPreferences when the repository is first built.
     */
    @MainThread
    public static ProfileRepository provideRepository(Context context,ProfileFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new ProfileRepository(context,fetcher);
        }
        return sRepository;
    }

    /**
     * Every request maps to the same key, so the file holds at most one cached value of type V.
     */
    public static class ProfileDiskCache<V> extends SharedPreferencesCache<NonParam,V> {
        public static final String PREF_CONF_PROFILE = "pref_profile";

        public static final String KEY_PROFILE = "key_profile";

        public ProfileDiskCache(SharedPreferences sharedPreferences, TypeToken<V> token) {
            super(sharedPreferences);
            this.token = token;
        }

        @Override
        protected String parseId(NonParam nonParam) {
            // NonParam carries no data, so the key is constant regardless of the argument.
            return KEY_PROFILE;
        }

        protected TypeToken<V> token;

        @Override
        protected TypeToken<V> getToken() {
            return token;
        }

        @Override
        public void clear() {
            // Clears the whole preferences file rather than just KEY_PROFILE; this only touches
            // this cache while pref_profile holds nothing else.
            sharedPreferences.edit().clear().apply();
        }
    }
}
