/*
 * Acts as a cache that stores nothing: reads always emit null, and put only forwards a value to
 * whoever already subscribed through getStream for that key.
 */
package com.android.emit.data.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 在没有{@link Cache}的情况下请使用这个占位
 * 例如NonCacheRepository中, 立即返回空
 * put数据时{@link #subjectCache}可用于通知对象, 允许订阅对象收到更新
 */
public class DummyCache<K, V> implements Cache<K, V> {
    private final ConcurrentMap<K, Subject<V, V>> subjectCache = new ConcurrentHashMap<>();

    @Override
    public Observable<V> get(K k) {
        return Observable.just(null);
    }

    @Override
    public Observable<V> getStream(K k) {
        // putIfAbsent followed by get keeps one shared subject per key, even when callers race.
        subjectCache.putIfAbsent(k, PublishSubject.<V>create());
        return subjectCache.get(k).asObservable();
    }

    @Override
    public void put(K k, V v) {
        if (subjectCache.containsKey(k)) {
            subjectCache.get(k).onNext(v);
        }
    }

    /**
     * Nothing is kept, so there is nothing to clear, and existing stream subjects stay.
     */
    @Override
    public void clear() {

    }
}
