package com.android.emit.data.repository;

import rx.Observable;

/**
 * 该接口有两个实现版本
 * <ol>
 * <li>{@link RemoteRepositoryBase} 用于获取网络端数据，会出现网络错误的情况</li>
 * <li>{@link LocalRepositoryBase}只获取内部数据</li>
 * </ol>
 * 对于本地数据，例如缓存，读取时的错误会被当作没有数据处理，
 * 看{@link LocalRepositoryBase#memory(Object)}方法
 * {@link #getOnce(K)}用于获得一次数据的情况
 * {@link #getOnceAndStream(K)}应该获得一次数据，并且
 * 每次缓存更新都会得到通知
 */
public interface Repository<K, V> {
    /**
     * Emits the first non-null item from the sources in order.
     */
    Observable<DataItem<V>> getOnce(K k);

    /**
     * After the first item, keeps emitting memory-cache updates.
     */
    Observable<DataItem<V>> getOnceAndStream(K k);

    void clear();
}
