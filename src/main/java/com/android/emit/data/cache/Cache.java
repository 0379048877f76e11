package com.android.emit.data.cache;

import rx.Observable;

/**
 * 假设所有数据都会在现实生活中发生改变, {@link Cache}可能包含旧数据
 * cache的数据只应该用来快速显示数据而不影响主线程<br/>
 *
 * @see DummyCache
 */
public interface Cache<K, V> {
    /**
     * 从缓存中得到数据
     */
    Observable<V> get(K key);

    /**
     * 订阅缓存中的数据的变更
     */
    Observable<V> getStream(K key);

    /**
     * 放入缓存
     */
    void put(K key, V value);

    /**
     * 清除缓存
     */
    void clear();
}
