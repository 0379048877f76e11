/*
 * Builds and owns the offline download stack: an OkHttp-based HTTP source factory, a SQLite-backed
 * download index, an unevicted SimpleCache in the app's files area, the DownloadManager and the
 * DownloadTracker. The constructor creates everything at once via initDownloadManager, and the
 * getters call it again so the manager and tracker exist before use. The downloader writes fetched
 * media into the cache, while the tracker is given a read-only cache source that falls back to the
 * network.
 */
package com.android.moonvideo.core.offline;

import com.android.moonvideo.core.OkHttpProvider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.moonvideo.core.offline.downloader.MoonDownloaderFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

public class OfflineHelper {

    public static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    /**
     * Volatile fields are filled lazily; creation of the cache and manager happens inside
     * synchronized methods so only one instance of each is built.
     */
    public volatile Cache downloadCache;
    public Context context;
    public volatile File downloadDirectory;
    public volatile DatabaseProvider databaseProvider;
    public HttpDataSource.Factory httpDataSourceFactory;
    public volatile DownloadManager downloadManager;
    public volatile DownloadTracker downloadTracker;

    public OfflineHelper(@NonNull Context context) {
        this.context = context;

        // Must be set before initDownloadManager, which uses it as the upstream for the
        // downloader's cache source.
        httpDataSourceFactory = new OkHttpDataSourceFactory(OkHttpProvider.getExoPlayerOkHttpClient(context), null);
        initDownloadManager();
    }

    private DataSource.Factory buildDataSourceFactory() {
        // Wraps DefaultDataSourceFactory around the OkHttp factory and reads through the same
        // cache the downloads are written to.
        return buildReadOnlyCacheDataSource(new DefaultDataSourceFactory(context, httpDataSourceFactory), getDownloadCache());
    }

    public static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        // A null write sink means reads never add to the cache; on a cache read error the source
        // goes upstream instead of failing.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Prefers external app storage and falls back to internal files when external storage is
     * unavailable.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            // The index and the cache share one database provider, so both use the same database.
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory();
            dataSourceFactory.setCache(getDownloadCache());
            dataSourceFactory.setUpstreamDataSourceFactory(httpDataSourceFactory);
            // No write sink is set here, so the library default is used and downloaded bytes are
            // written into the cache; up to six threads are given to the downloader factory.
            downloadManager = new DownloadManager(context, downloadIndex, new MoonDownloaderFactory(dataSourceFactory, Executors.newFixedThreadPool(6)));

            // At most five downloads run at once, below the six-thread pool.
            downloadManager.setMaxParallelDownloads(5);
            // Created after the manager so it can attach its listener and read the manager's
            // index.
            downloadTracker = new DownloadTracker(context, buildDataSourceFactory(), downloadManager);
        }
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        // useExtensionRenderers returns false, so the mode resolves to EXTENSION_RENDERER_MODE_OFF
        // for either argument.
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode);
    }

    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never removes content; space is freed only when downloads are
            // removed.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    public HttpDataSource.Factory getHttpDataSourceFactory() {
        return httpDataSourceFactory;
    }

    private boolean useExtensionRenderers() {
        return false;
    }
}
