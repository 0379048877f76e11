/*
 * Adds a network fetcher as the third source, after memory and disk. Successful fetches are
 * written to both caches and returned as NETWORK items. Fetch failures are returned as NETWORK
 * items that carry the error, not as stream errors.
 */
package com.android.emit.data.repository.impl;

import com.android.emit.data.cache.Cache;
import com.android.emit.data.fetcher.Fetcher;
import com.android.emit.data.repository.DataItem;
import com.android.emit.data.repository.RemoteRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteRepositoryBase<K, V> extends LocalRepositoryBase<K, V>
        implements RemoteRepository<K, V> {
    private final Fetcher<K, V> fetcher;

    public RemoteRepositoryBase(Cache<K, V> memoryCache, Cache<K, V> diskCache,
                                Fetcher<K, V> fetcher) {
        super(memoryCache, diskCache);
        this.fetcher = fetcher;
    }

    /**
     * The network is subscribed only when memory and disk both miss. An error item is non-null, so
     * first passes it on as the result.
     */
    @Override
    public Observable<DataItem<V>> getOnce(final K k) {
        // memory.get -> disk.get -> network.get
        return Observable.concat(memory(k), disk(k), network(k))
                // 第一次提供的数据
                .first(new Func1<DataItem<V>, Boolean>() {
                    @Override
                    public Boolean call(DataItem<V> dataItem) {
                        return dataItem != null;
                    }
                })
                // 之后切换到主线程使用
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataItem<V>> getOnceAndStream(K k) {
        // super.getOnceAndStream calls getOnce virtually, so its initial read here includes the
        // network step.
        return super.getOnceAndStream(k);
    }

    @Override
    public Observable<DataItem<V>> fetch(K k) {
        // Skips both cache reads, but network still writes the result into both caches.
        return network(k)
                // 之后切换到主线程使用
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * get from network, always returns {@link DataItem#NETWORK}
     */
    Observable<DataItem<V>> network(final K k) {
        // Fetching runs on the io scheduler, and each value is written to disk before memory.
        return fetcher.fetch(k)
                .subscribeOn(Schedulers.io())
                // 对于网络来的数据, 统一缓存
                .doOnNext(new Action1<V>() {
                    @Override
                    public void call(V v) {
                        if (v != null) {
                            disk.put(k, v);
                            memory.put(k, v);
                        }
                    }
                })
                .map(new Func1<V, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(V v) {
                        return makeItem(DataItem.NETWORK, v);
                    }
                })
                // 错误包装进DataItem交给调用者处理
                .onErrorReturn(new Func1<Throwable, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(Throwable throwable) {
                        // This overload always builds an item, so a failure is never taken for a
                        // miss.
                        return makeItem(DataItem.NETWORK, throwable);
                    }
                });
    }

    DataItem<V> makeItem(@DataItem.Source int s, Throwable throwable) {
        return new DataItem<>(s, null, throwable);
    }
}
