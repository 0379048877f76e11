/*
 * Serves one SharedPreferences entry as a cache: every key maps to the preference name in the
 * Entry, and the parent class stores values as JSON and reads them back with the Entry's type
 * token.
 */
package com.android.emit.data.cache;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

public class DefaultSharedPreferenceCache<V> extends SharedPreferencesCache<NonParam, V> {
    private final String key;
    private final TypeToken<V> token;

    public DefaultSharedPreferenceCache(SharedPreferences prefs, Entry<V> entry) {
        super(prefs);
        key = entry.key;
        token = entry.token;
    }

    @Override
    protected String parseId(NonParam nonParam) {
        return key;
    }

    @Override
    protected TypeToken<V> getToken() {
        return token;
    }

    @Override
    public void clear() {
        // Removes only this entry's preference and leaves other entries in the same file
        // untouched.
        sharedPreferences.edit().remove(key).apply();
    }

    public static final class Entry<V> {
        public final String key;
        public final TypeToken<V> token;

        public Entry(String key, TypeToken<V> token) {
            this.key = key;
            this.token = token;
        }
    }
}
