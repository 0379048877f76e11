package cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Cache implementation that can only publish values to {@link #getStream(Object)}
 */
public class SubjectCache<K, V> implements Cache2<K, V> {

    /**
     * One entry per key, made on the first getStream; put never creates one.
     */
    public final ConcurrentMap<K, fh.c_2<V, V>> subjects = new ConcurrentHashMap<>();

    @Override
    public rg.c_2<V> get(K key) {
        // can't get anything from a subject cache
        return rg.c_2.a((V) null);
    }

    @Override
    public rg.c_2<V> getStream(K key) {
        subjects.putIfAbsent(key, fh.b.h());
        return subjects.get(key).a();
    }

    @Override
    public void put(K key, V value) {
        // Values put for a key nobody has streamed yet are dropped.
        if (subjects.containsKey(key)) {
            subjects.get(key).onNext(value);
        }
    }

    /**
     * Subjects are kept, so existing streams stay connected.
     */
    @Override
    public void clear() { }

}
