/*
 * Keeps values in memory under an int derived from each key, together with the time each value was
 * stored, and offers a stream of later puts for each key. Four pluggable functions decide the
 * hash, which values are refused, when an entry has expired and how a new value combines with an
 * unexpired old one. Reads and writes both apply the expiry rule, so an expired entry behaves as
 * absent.
 */
package com.android.emit.data.cache;

import android.util.Log;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MemoryCache<K, V> implements Cache<K, V> {
    private final static String TAG = MemoryCache.class.getSimpleName();
    /**
     * Maps a hash to the value and its store time in milliseconds; keys whose hashes are equal
     * share one entry.
     */
    private final Map<Integer, Pair<V, Long>> cache = new ConcurrentHashMap<>();
    private final ConcurrentMap<Integer, Subject<V, V>> subjectMap = new ConcurrentHashMap<>(20, 0.75f, 4);
    private final Func1<K, Integer> hashPolicy;
    private final Func2<K, V, Boolean> discardPolicy;
    private final Func3<K, V, Long, Boolean> expirePolicy;
    private final Func2<V, V, V> mergePolicy;

    public MemoryCache(Func1<K, Integer> hashPolicy,
                       Func2<K, V, Boolean> discardPolicy,
                       Func3<K, V, Long, Boolean> expirePolicy,
                       Func2<V, V, V> mergePolicy) {
        this.hashPolicy = hashPolicy;
        this.discardPolicy = discardPolicy;
        this.expirePolicy = expirePolicy;
        this.mergePolicy = mergePolicy;
    }

    public MemoryCache(){
        // Defaults: nothing is discarded, and entries never expire because elapsed time cannot
        // exceed Long.MAX_VALUE.
        this(Long.MAX_VALUE);
    }

    public MemoryCache(long expireTime){
        this(new Func2<K, V, Boolean>() {
            @Override
            public Boolean call(K k, V v) {
                return false;
            }
        },expireTime);
    }

    public MemoryCache(Func2<K, V, Boolean> discardPolicy){
        this(discardPolicy,Long.MAX_VALUE);
    }

    public MemoryCache(final Func2<K, V, Boolean> discardPolicy, final long expireTime) {
        this(new Func1<K, Integer>() {
            @Override
            public Integer call(K k) {
                return k.hashCode();
            }
        }, discardPolicy, new Func3<K, V, Long, Boolean>() {
            @Override
            public Boolean call(K k, V v, Long time) {
                // An entry expires once elapsed time exceeds expireTime, or when the clock reads
                // earlier than the stored time. For example, expireTime 5000, stored at 10000 and
                // read at 16000 gives 6000 > 5000, so it has expired.
                return System.currentTimeMillis() - time > expireTime || System.currentTimeMillis() < time;
            }
        }, new Func2<V, V, V>() {
            @Override
            public V call(V v1, V v2) {
                // By default the merge keeps the newer value.
                return v2;
            }
        });
    }

    @Override
    public Observable<V> get(K key) {
        final Pair<V, Long> pair = cache.get(hashPolicy.call(key));
        if (pair != null) {
            // A missing or expired entry yields null, which the repositories treat as no data;
            // expired pairs stay in the map until they are overwritten or cleared.
            if (!expirePolicy.call(key, pair.first, pair.second)) {
                Log.v(TAG, "Memory cache hit " + key);
                return Observable.just(pair.first);
            }
        }
        return Observable.just(null);
    }

    @Override
    public Observable<V> getStream(K key) {
        int hash = hashPolicy.call(key);
        subjectMap.putIfAbsent(hash, PublishSubject.<V>create());
        return subjectMap.get(hash).asObservable();
    }

    @Override
    public void put(K key, V value) {
        // A refused value is neither stored nor sent to stream subscribers.
        if (discardPolicy.call(key, value)) {
            return;
        }
        int hash = hashPolicy.call(key);
        boolean sameValue = false;

        final Pair<V, Long> pair = cache.get(hash);
        if (pair != null) {
            // A merge happens only against an unexpired old value that differs from the new one.
            if (!expirePolicy.call(key, pair.first, pair.second)) {
                final V oldValue = pair.first;

                sameValue = value.equals(oldValue);
                if (!sameValue) {
                    Log.v(TAG, "Merging values at " + key);
                    value = mergePolicy.call(oldValue, value);
                    sameValue = value.equals(oldValue);
                }
            }
        }
        if (sameValue) {
            Log.v(TAG, "Data already up to data at " + key);
        }
        // The store time is refreshed and subscribers are notified even when the value did not
        // change.
        cache.put(hash, new Pair<>(value, System.currentTimeMillis()));
        if (subjectMap.containsKey(hash)) {
            subjectMap.get(hash).onNext(value);
        }
    }

    @Override
    public void clear() {
        // Only the values are dropped; stream subjects and their subscribers remain.
        cache.clear();
    }
}
