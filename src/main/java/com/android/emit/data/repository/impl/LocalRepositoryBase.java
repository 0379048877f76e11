/*
 * Reads from the memory cache first and the disk cache second, wraps each hit in a DataItem, and
 * copies disk hits into memory. A null DataItem is the shared miss marker: makeItem returns it for
 * null values, and memory and disk turn read errors into it, so getOnce can skip to the next
 * source. Writes go to both caches on a private single thread.
 */
package com.android.emit.data.repository.impl;

import com.android.emit.data.cache.Cache;
import com.android.emit.data.repository.DataItem;
import com.android.emit.data.repository.LocalRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalRepositoryBase<K, V> implements LocalRepository<K, V> {
    /**
     * One thread runs the puts one at a time, in the order they were made and away from the
     * caller's thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    final Cache<K, V> memory;
    final Cache<K, V> disk;

    public LocalRepositoryBase(Cache<K, V> memory, Cache<K, V> disk) {
        this.memory = memory;
        this.disk = disk;
    }

    @Override
    public void put(final K k, final V v) {
        rx.Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                memory.put(k, v);
                disk.put(k, v);
            }
        })
                .subscribeOn(Schedulers.from(executorService))
                .subscribe();
    }

    @Override
    public Observable<DataItem<V>> getOnce(K k) {
        // concat subscribes to the disk read only if the memory read produced no non-null item. If
        // neither does, first signals NoSuchElementException.
        return Observable.concat(memory(k), disk(k))
                .first(new Func1<DataItem<V>, Boolean>() {
                    @Override
                    public Boolean call(DataItem<V> dataItem) {
                        return dataItem != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataItem<V>> getOnceAndStream(K k) {
        // The memory stream is subscribed only after the one-time read completes. Its
        // PublishSubject replays nothing, so only later puts reach the caller.
        return Observable.concat(getOnce(k), memory.getStream(k)
                .map(new Func1<V, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(V v) {
                        return makeItem(DataItem.MEMORY, v);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void clear() {
        memory.clear();
        disk.clear();
    }

    /**
     * get from memory, so always returns {@link DataItem#MEMORY}
     */
    Observable<DataItem<V>> memory(K k) {
        // The cache read runs on the computation scheduler, and a read error becomes a null item
        // so concat moves on.
        return memory.get(k)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<V, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(V v) {
                        return makeItem(DataItem.MEMORY, v);
                    }
                })
                .onErrorReturn(new Func1<Throwable, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * get from disk, so always returns {@link DataItem#DISK}
     */
    protected Observable<DataItem<V>> disk(final K k) {
        // A non-null disk hit is also put into memory, so the next read is served from there.
        return disk.get(k)
                .subscribeOn(Schedulers.computation())
                .doOnNext(new Action1<V>() {
                    @Override
                    public void call(V v) {
                        if (v != null) {
                            memory.put(k, v);
                        }
                    }
                })
                .map(new Func1<V, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(V v) {
                        return makeItem(DataItem.DISK, v);
                    }
                })
                .onErrorReturn(new Func1<Throwable, DataItem<V>>() {
                    @Override
                    public DataItem<V> call(Throwable throwable) {
                        return null;
                    }
                });

    }

    /**
     * A null value gives a null item, the miss marker that getOnce filters out; DummyCache's null
     * read, for example, ends up here.
     */
    DataItem<V> makeItem(@DataItem.Source int s, V v) {
        if (v == null) {
            return null;
        } else {
            return new DataItem<V>(s, v, null);
        }
    }
}
