/*
 * Holds a server reply's error code, message and payload; errno 0 (RESULT_OK) marks success.
 */
package com.android.emit.data.fetcher;

public class FetcherResponse<V> {
    public static final int RESULT_OK = 0;

    /**
     * 数据错误代码, 见{@link #RESULT_OK}
     */
    public int errno;
    /**
     * 错误描述
     */
    public String errmsg;
    /**
     * 请求的数据如果成功返回
     */
    public V data;

}
