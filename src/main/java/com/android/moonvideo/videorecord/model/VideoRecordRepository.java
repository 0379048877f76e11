/*
 * Single access point to the video record table. Writes are queued on the disk IO executor from
 * AppExecutors and return at once, while reads hand back Room LiveData that updates as the table
 * changes. Deleting works by writing the record's flags and then purging rows whose history and
 * favorite flags are both cleared.
 */
package com.android.moonvideo.videorecord.model;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import com.android.moonvideo.core.AppExecutors;
import com.android.moonvideo.core.data.MoonVideoDb;

import java.util.List;

public class VideoRecordRepository {

    /**
     * Created on the first call to provideRepository and reused afterwards; the check-then-set has
     * no lock, so calls are expected on the main thread as the annotation states.
     */
    private static VideoRecordRepository sRepository;
    private VideoRecordDao mVideoRecordDao;
    private AppExecutors mAppExecutors;

    private VideoRecordRepository(VideoRecordDao videoRecordDao, AppExecutors appExecutors) {
        mVideoRecordDao = videoRecordDao;
        mAppExecutors = appExecutors;
    }

    @MainThread
    public static VideoRecordRepository provideRepository(Context applicationContext) {
        if (sRepository == null) {
            MoonVideoDb moonVideoDb = MoonVideoDb.getInstance(applicationContext.getApplicationContext());
            AppExecutors appExecutors = AppExecutors.getInstance();
            sRepository = new VideoRecordRepository(moonVideoDb.videoRecordDao(), appExecutors);
        }

        return sRepository;
    }

    /**
     * Returns before the insert runs, so a caller that reads right after may not yet see the new
     * rows.
     */
    public void bulkInsert(final List<VideoRecord> videoRecords) {
        mAppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mVideoRecordDao.bulkInsert(videoRecords);
            }
        });
    }

    public void insert(final VideoRecord videoRecord) {
        mAppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mVideoRecordDao.insert(videoRecord);
            }
        });
    }

    public LiveData<VideoRecord> getVideoRecord(String video_type, String video_id) {
        return mVideoRecordDao.getVideoRecord(video_type, video_id);
    }

    public LiveData<List<VideoRecord>> getVideoRecords(long lastRecordTimestamp, int pageSize) {
        return mVideoRecordDao.getVideoRecords(lastRecordTimestamp, pageSize);
    }

    public LiveData<List<VideoRecord>> getVideoRecords() {
        return mVideoRecordDao.getVideoRecords();
    }

    public LiveData<List<VideoRecord>> getVideoFavors(long lastFavorTimestamp, int pageSize) {
        return mVideoRecordDao.getVideoFavors(lastFavorTimestamp, pageSize);
    }

    public LiveData<List<VideoRecord>> getVideoFavors() {
        return mVideoRecordDao.getVideoFavors();
    }

    /**
     * The record as passed is written first and the purge runs after it, so the row is removed
     * only if that update left both is_record and is_favor false; otherwise only the flags change.
     */
    public void deleteVideoRecord(final VideoRecord videoRecord) {
        mAppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mVideoRecordDao.updateVideoRecord(videoRecord);
                mVideoRecordDao.deleteVideoRecordsIfNeeded();
            }
        });
    }

    /**
     * Same two steps for many records in one task, run in that order on the disk executor.
     */
    public void deleteVideoRecords(final List<VideoRecord> videoRecords) {
        mAppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mVideoRecordDao.updateVideoRecords(videoRecords);
                mVideoRecordDao.deleteVideoRecordsIfNeeded();
            }
        });
    }
}
