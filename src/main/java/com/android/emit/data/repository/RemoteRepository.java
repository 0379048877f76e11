package com.android.emit.data.repository;

import rx.Observable;

/**
 * 远程{@link Repository}接口
 */
public interface RemoteRepository<K, V> extends Repository<K, V> {
    /**
     * 立即从网络获取数据
     *
     * @param k 向服务器请求的参数
     * @return 返回网络得到的数据{@link V},或者可能获取到数据时失败的情况
     */
    Observable<DataItem<V>> fetch(K k);
}
