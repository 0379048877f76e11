/*
 * Keeps search-history keywords in the app database through KeywordDao. Inserts and deletes run on
 * the disk executor from AppExecutors, so main-thread callers are not blocked, while reads return
 * the DAO's LiveData. One instance lives in a static field, built from the application context on
 * the first provideRepository call.
 */
package com.android.moonvideo.search.model.repository;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import app.framework.AppExecutors;
import com.android.moonvideo.core.data.MoonVideoDb;
import com.android.moonvideo.search.model.KeywordDao;
import com.android.moonvideo.search.model.KeywordItem;

import java.util.List;

public class KeywordRepository {
    private static KeywordRepository sRepository;
    private KeywordDao mKeywordDao;
    private AppExecutors mAppExecutors;

    /**
     * Private, so instances come only from provideRepository.
     */
    private KeywordRepository(KeywordDao mKeywordDao, AppExecutors mAppExecutors) {
        this.mKeywordDao = mKeywordDao;
        this.mAppExecutors = mAppExecutors;
    }

    public @MainThread
    static KeywordRepository provideRepository(Context context) {
        if (sRepository == null) {
            // Using the application context keeps the database from holding the caller's activity.
            MoonVideoDb db = MoonVideoDb.getInstance(context.getApplicationContext());
            AppExecutors executors = AppExecutors.getInstance();
            sRepository = new KeywordRepository(db.getKeywordDao(), executors);
        }
        return sRepository;
    }

    public void insert(KeywordItem record) {
        this.mAppExecutors.getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp is set on the executor thread just before insertion and overwrites
                // any value already on the item.
                record.timestamp = System.currentTimeMillis();
                mKeywordDao.insert(record);
                // Pruning runs in the same task right after the insert, so it already sees the new
                // row.
                mKeywordDao.deleteKeywordsIfNeeded();
            }
        });
    }

    public LiveData<List<KeywordItem>> getKeywords() {
        // Runs on the caller's thread without the executor and hands back the DAO's LiveData as
        // is.
        return mKeywordDao.getKeywords();
    }

    public void deleteAll() {
        this.mAppExecutors.getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mKeywordDao.deleteAllKeywords();
            }
        });
    }

}
