/*
 * Stores values as JSON strings in SharedPreferences under ids that parseId derives from keys, and
 * reads them back with Gson using the subclass's TypeToken. A change listener registered in the
 * constructor pushes each changed preference key into updateSubject. getStream narrows that feed
 * to one key's id and reloads the value on every change, while get does a single lookup. put
 * writes through apply(), which in turn notifies the listener and so reaches stream subscribers.
 * clear is not implemented here and is left to subclasses.
 */
package cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vg.p_2;

/**
 * Cache implementation that stores values in shared preferences
 */
public abstract class PreferenceCache<K, V> implements Cache2<K, V> {

    public static final Gson gson = new Gson();

    public final SharedPreferences sharedPreferences;
    public final fh.b<String> updateSubject = fh.b.h();
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; a listener
     * with no other reference could be collected and stop firing.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                    updateSubject.onNext(s);
                }
            };

    /**
     * To provide id to store values to in shared preferences from the given key.
     */
    public abstract String parseId(K id);

    /**
     * To provide type token for deserialization in cases where we have parameterized V's
     */
    public abstract TypeToken<V> getToken();

    public PreferenceCache(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public rg.c_2<V> get(K key) {
        return rg.c_2.a(key)
                .d(new p_2<K, String>() {
                    @Override
                    public String call(K id) {
                        return parseId(id);
                    }
                })
                .d(new p_2<String, V>() {
                    @Override
                    public V call(String s) {
                        return loadValue(s);
                    }
                });
    }

    @Override
    public rg.c_2<V> getStream(final K key) {
        return updateSubject
                // filter based on id
                .b(new p_2<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // parseId is re-run for every change event, and changes to any other
                        // preference key are dropped here.
                        return TextUtils.equals(s, parseId(key));
                    }
                })
                // convert id to value
                .d(new p_2<String, V>() {
                    @Override
                    public V call(String s) {
                        return loadValue(s);
                    }
                });
    }

    @Override
    public void put(K key, V value) {
        String prefKey = parseId(key);
        sharedPreferences.edit()
                .putString(prefKey, gson.toJson(value))
                .apply();
    }

    private V loadValue(String key) {
        String serializedValue = sharedPreferences.getString(key, null);
        // Covers both a missing key (null) and an empty string, returning null instead of handing
        // them to Gson.
        if (!TextUtils.isEmpty(serializedValue)) {
            // getToken supplies the full generic type, so a parameterized V such as a list
            // deserializes with its element type.
            return gson.fromJson(serializedValue, getToken().getType());
        }
        return null;
    }

}
