/*
 * Adds no behaviour of its own to ExoPlayer's DefaultDownloaderFactory; which cache and upstream
 * the downloads use is set entirely by the CacheDataSource.Factory passed in.
 */
package com.android.moonvideo.core.offline.downloader;

import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.concurrent.Executor;

/**
 * Makes the downloader for each request (progressive, HLS, DASH or SmoothStreaming), writing into
 * the download cache through the given source and loading segments on the given executor.
 */
public class MoonDownloaderFactory extends DefaultDownloaderFactory {

    public MoonDownloaderFactory(CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        super(cacheDataSourceFactory, executor);
    }
}
