/*
 * Resolves an AnalyzeRequest into a UrlItemsList through the fetcher. Both cache slots are
 * DummyCache, so each request reaches the fetcher.
 */
package com.android.moonvideo.detail.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.DummyCache;
import com.android.emit.data.repository.impl.RemoteRepositoryBase;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.model.http.fetcher.AnalyzeFetcher;
import app.analyze.AnalyzeRequest;

public class UrlInfoRepository extends RemoteRepositoryBase<AnalyzeRequest, UrlItemsList> {

    private static UrlInfoRepository sRepository;

    public UrlInfoRepository(AnalyzeFetcher fetcher) {
        super(new DummyCache<>(), new DummyCache<>(), fetcher);
    }

    /**
     * Only the first call builds the instance. Later calls return it whatever fetcher they pass,
     * and the plain null check relies on main-thread callers.
     */
    @MainThread
    public static UrlInfoRepository provideRepository(Context context, AnalyzeFetcher fetcher) {
        if (sRepository == null) {
            sRepository = new UrlInfoRepository(fetcher);
        }
        return sRepository;
    }

}
