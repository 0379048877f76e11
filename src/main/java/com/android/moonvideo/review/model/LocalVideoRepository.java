/*
 * Single shared access point to stored local videos: writes go to the DAO on the disk executor,
 * while reads hand back the DAO's LiveData unchanged.
 */
package com.android.moonvideo.review.model;

import app.framework.AppExecutors;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import com.android.moonvideo.core.data.MoonVideoDb;

import java.util.List;

public class LocalVideoRepository {

    public LocalVideoDao mLocalVideoDao;
    public AppExecutors mAppExecutors;

    public LocalVideoRepository(LocalVideoDao mLocalVideoDao, AppExecutors mAppExecutors) {
        this.mLocalVideoDao = mLocalVideoDao;
        this.mAppExecutors = mAppExecutors;
    }

    @MainThread
    public static LocalVideoRepository provideRepository(Context context){
        if (sRepository == null){
            MoonVideoDb db = MoonVideoDb.getInstance(context.getApplicationContext());
            AppExecutors appExecutors = AppExecutors.getInstance();
            sRepository = new LocalVideoRepository(db.getLocalVideoDao(), appExecutors);
        }
        return sRepository;
    }

    public static LocalVideoRepository sRepository = null;

    public void bulkInsert(final List<LocalVideo> list){
        // Returns at once; the insert runs on the disk executor, and callers see the result only
        // through LiveData invalidation.
        mAppExecutors.getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mLocalVideoDao.bulkInsert(list);
            }
        });
    }

    /**
     * lastPageId is an id bound rather than a page index.
     */
    public LiveData<List<LocalVideo>> getLocalVideo(int lastPageId, int pageSize){
        return mLocalVideoDao.getLocalVideo(lastPageId, pageSize);
    }
}
