package com.google.android.exoplayer2.ext.okhttp;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

/**
 * Stand-in for ExoPlayer's okhttp extension (extension-okhttp is not served here): makes the
 * {@link OkHttpDataSource}s that load media over the app's OkHttp client, each with the factory's
 * default request properties.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
    }
}
