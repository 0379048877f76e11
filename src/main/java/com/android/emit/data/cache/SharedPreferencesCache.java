/*
 * Persists values as JSON strings in SharedPreferences. Subclasses supply the preference name for
 * each key and the type used to parse it back. A single change listener, registered in the
 * constructor, pushes each changed preference name into a subject. Each getStream filters that
 * feed down to its own key and rereads the value.
 */
package com.android.emit.data.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import io.reactivex.annotations.NonNull;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 基于{@link SharedPreferences}的Cache实现
 * 因为采用了{@link Gson}作为序列化方案, 可能带来一点点效率的损耗
 * 建议用来缓存一些简单的数据结构
 */
public abstract class SharedPreferencesCache<K, V> implements Cache<K, V> {
    private static final Gson gson = new Gson();
    private final PublishSubject<String> updateSubject = PublishSubject.create();
    /**
     * Held in a field so the registered listener stays reachable for as long as this cache is.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            updateSubject.onNext(key);
        }
    };
    @NonNull
    protected final SharedPreferences sharedPreferences;

    public SharedPreferencesCache(@NonNull SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    protected abstract TypeToken<V> getToken();

    protected abstract String parseId(K k);

    @Override
    public void put(K k, V v) {
        String key = parseId(k);
        // apply() writes asynchronously; the change listener then fires for this key, and that
        // drives getStream.
        sharedPreferences.edit().putString(key, gson.toJson(v)).apply();
    }

    @Override
    public Observable<V> get(final K k) {
        // The key mapping and the preference read happen at subscription, on the subscribing
        // thread, not when get is called.
        return Observable.just(k)
                .map(new Func1<K, String>() {
                    @Override
                    public String call(K k) {
                        return parseId(k);
                    }
                })
                .map(new Func1<String, V>() {
                    @Override
                    public V call(String s) {
                        return loadValue(s);
                    }
                });
    }

    @Override
    public Observable<V> getStream(final K k) {
        return updateSubject
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String key) {
                        // A removed key also reaches this stream and loads as null.
                        return TextUtils.equals(key, parseId(k));
                    }
                })
                .map(new Func1<String, V>() {
                    @Override
                    public V call(String key) {
                        return loadValue(key);
                    }
                });
    }

    /**
     * Returns null when the preference is absent or empty. Otherwise Gson parses it with the
     * subclass's type token, so generic types keep their parameters.
     */
    private V loadValue(String key) {
        V value = null;
        String s = sharedPreferences.getString(key, null);
        if (!TextUtils.isEmpty(s)) {
            Type type = getToken().getType();
            value = gson.fromJson(s, type);
        }
        return value;
    }
}
