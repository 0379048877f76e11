package com.android.emit.data.repository;

/**
 * 本地{@link Repository}
 */
public interface LocalRepository<K, V> extends Repository<K, V> {
    /**
     * 缓存请求数据
     */
    void put(K k, V v);
}
