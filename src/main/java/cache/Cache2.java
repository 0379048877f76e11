package cache;

/**
 * Common contract for this package's caches; get and getStream both return an rg.c_2 over V.
 */
public interface Cache2<K,V> {

    rg.c_2<V> get(K key);

    rg.c_2<V> getStream(K key);

    void put(K key, V value);

    /**
     * To empty the cache.
     */
    void clear();

}
