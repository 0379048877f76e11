/*
 * There is one shared instance, since the private constructor allows no other.
 */
package com.android.emit.data.cache;

/**
 * The key of a cache or fetcher whose data takes no parameter.
 */
public final class NonParam {
    public static final NonParam INSTANCE = new NonParam();

    private NonParam() {
    }
}
