/*
 * Wraps one result with its origin, its data and any error. On success it carries data and a null
 * throwable; when a network fetch fails it carries null data and the throwable.
 */
package com.android.emit.data.repository;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通过{@link RemoteRepository}和{@link LocalRepository}的get方法获取的数据
 */
public final class DataItem<V> {
    public static final int MEMORY = 0;
    public static final int DISK = 1;
    public static final int NETWORK = 2;
    @Source
    public final int source;
    public final V data;
    /**
     * 获取失败时的错误, 成功时为null
     */
    public final Throwable throwable;

    public DataItem(@Source int source, V data, Throwable throwable) {
        this.source = source;
        this.data = data;
        this.throwable = throwable;
    }

    /**
     * Limits source to the three constants above for lint checks.
     */
    @IntDef({MEMORY, DISK, NETWORK})
    @Retention(RetentionPolicy.CLASS)
    public @interface Source {

    }
}
