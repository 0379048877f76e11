package com.android.emit.data.fetcher;

import rx.Observable;

/**
 * 数据获取接口,都是异步方法,用于从磁盘或网络等方式获取数据
 * {@link #fetch(Object)} 应该实现中不出错则返回数据
 */
public interface Fetcher<K, V> {
    /**
     * Implementations should emit data on success and signal failures through onError.
     */
    Observable<V> fetch(K k);
}
