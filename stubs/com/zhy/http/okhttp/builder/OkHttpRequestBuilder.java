// Stand-in for OkHttpUtils (com.zhy.http.okhttp): see OkHttpUtils.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request being put together: its URL and parameters. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        // Merges into earlier params here; the library's params() replaces its map.
        this.params.putAll(params);
        return (T) this;
    }

    public abstract RequestCall build();
}
