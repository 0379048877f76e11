package cache;

import android.util.Log;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import vg.p_2;
import vg.q_2;
import vg.r_2;

/**
 * Cache implementation that keeps values stored in memory.
 */
public class MemoryCache<K, V> implements Cache2<K, V> {

    public static final String TAG = "c";

    /**
     * Keyed by keyHasher output, so distinct keys with equal hashes share one entry. The Long is
     * the store time in milliseconds.
     */
    public final Map<Integer, Pair<V, Long>> entries = new ConcurrentHashMap<>();
    public final ConcurrentMap<Integer, fh.c_2<V, V>> subjects = new ConcurrentHashMap<>(20, 0.75f, 4);
    public final p_2<K, Integer> keyHasher;
    public final q_2<K, V, Boolean> skipPredicate;
    public final r_2<K, V, Long, Boolean> expiryPolicy;
    public final q_2<V, V, V> merger;

    /**
     * @param expiryMillis The amount of time to keep items in the cache in milliseconds
     */
    public MemoryCache(long expiryMillis) {
        this(new q_2<K, V, Boolean>() {
            @Override
            public Boolean a(K k, V v) {
                return false;
            }
        }, expiryMillis);
    }

    /**
     * @param skipPredicate Determine which values should be skipped when storing in cache.
     * @param expiryMillis  The amount of time to keep items in the cache in milliseconds
     */
    public MemoryCache(q_2<K, V, Boolean> skipPredicate, final long expiryMillis) {
        this(new p_2<K, Integer>() {
                 @Override
                 public Integer call(K k) {
                     return k.hashCode();
                 }
             },
                skipPredicate,
                new r_2<K, V, Long, Boolean>() {
                    @Override
                    public Boolean a(K k, V v, Long aLong) {
                        // Expired when older than expiryMillis or stamped in the future, as after
                        // a clock change. With expiryMillis 500 and a stamp of 1000, it is expired
                        // at 1501 or 999 and live at 1400 or 1500.
                        return (System.currentTimeMillis() - aLong > expiryMillis) || (System.currentTimeMillis() < aLong);
                    }
                }, new q_2<V, V, V>() {
                    @Override
                    public V a(V cached, V incoming) {
                        // The default merge keeps the incoming value.
                        return incoming;
                    }
                }
        );
    }

    /**
     * @param keyHasher      Used to make a hashcode for custom keys.
     * @param skipPredicate  Determine which values should be skipped when storing in cache.
     * @param expiryPredicate Determine when keys in the cache is expired.
     * @param merger         Used to merge cached data and incoming data.
     */
    public MemoryCache(p_2<K, Integer> keyHasher,
                       q_2<K, V, Boolean> skipPredicate,
                       r_2<K, V, Long, Boolean> expiryPredicate,
                       q_2<V, V, V> merger) {
        this.keyHasher = keyHasher;
        this.skipPredicate = skipPredicate;
        this.expiryPolicy = expiryPredicate;
        this.merger = merger;
    }

    @Override
    public rg.c_2<V> get(K key) {
        Pair<V, Long> pair = entries.get(keyHasher.call(key));

        // Expired entries are not removed here, only ignored until overwritten or cleared.
        if (pair != null) {
            if (!expiryPolicy.a(key, pair.first, pair.second)) {
                Log.v(TAG, "Memory cache hit " + key);
                return rg.c_2.a(pair.first);
            }
        }

        return rg.c_2.a((V) null);
    }

    @Override
    public rg.c_2<V> getStream(K key) {
        Integer hashKey = keyHasher.call(key);
        // Keyed by hash like entries, so keys with equal hashes share one stream.
        subjects.putIfAbsent(hashKey, fh.b.h());
        return subjects.get(hashKey).a();
    }

    @Override
    public void put(K key, V value) {
        // Skipped values neither update the entry nor reach subscribers.
        if (skipPredicate.a(key, value)) return;

        final V valueToStore;
        final Integer hashKey = keyHasher.call(key);
        final Pair<V, Long> cachedPair = entries.get(hashKey);

        boolean valuesEqual = false;

        // Merge only against a live cached value; an expired one is replaced outright. value must
        // be non-null for equals.
        if (cachedPair != null && !expiryPolicy.a(key, cachedPair.first, cachedPair.second)) {
            valuesEqual = value.equals(cachedPair.first);
            if (!valuesEqual) {
                Log.v(TAG, "Merging values at " + key);
                valueToStore = merger.a(cachedPair.first, value);
                // re-check equality after merge
                valuesEqual = valueToStore.equals(cachedPair.first);
            } else {
                valueToStore = value;
            }
        } else {
            valueToStore = value;
        }

        // Equality only affects logging; the entry is rewritten below regardless.
        if (valuesEqual) {
            Log.v(TAG, "Data already up to data at " + key);
        }

        // The timestamp is refreshed on every put, so repeated equal puts keep an entry from
        // expiring.
        entries.put(hashKey, new Pair<>(valueToStore, System.currentTimeMillis()));

        // Subscribers receive the value even when it equals the cached one.
        if (subjects.containsKey(hashKey)) {
            subjects.get(hashKey).onNext(valueToStore);
        }
    }

    @Override
    public void clear() {
        // Subjects are kept, so open streams survive a clear.
        entries.clear();
    }

}
