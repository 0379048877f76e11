/*
 * Room queries over video_record, which serves both as watch history and as favorites, told apart
 * by the is_record and is_favor flags.
 */
package com.android.moonvideo.videorecord.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoRecordDao {

    /**
     * REPLACE means a record with an existing type and id overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void bulkInsert(List<VideoRecord> videoRecords);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoRecord videoRecord);

    @Update
    void updateVideoRecord(VideoRecord videoRecord);

    @Update
    void updateVideoRecords(List<VideoRecord> videoRecords);

    @Query("SELECT * FROM video_record WHERE is_record = 1 AND video_type = :video_type AND video_id = :video_id")
    LiveData<VideoRecord> getVideoRecord(String video_type, String video_id);

    /**
     * Keyset paging: only rows strictly older than lastRecordTimestamp are returned, newest first
     * and at most pageSize of them, so the next page passes the smallest record_ts of the previous
     * one.
     */
    @Query("SELECT * FROM video_record WHERE is_record = 1 AND record_ts < :lastRecordTimestamp ORDER BY record_ts DESC  limit :pageSize")
    LiveData<List<VideoRecord>> getVideoRecords(long lastRecordTimestamp, int pageSize);

    @Query("SELECT * FROM video_record WHERE is_record = 1 ORDER BY record_ts DESC")
    LiveData<List<VideoRecord>> getVideoRecords();

    @Query("SELECT * FROM video_record WHERE is_favor = 1 AND favor_ts < :lastFavorTimestamp ORDER BY favor_ts DESC  limit :pageSize")
    LiveData<List<VideoRecord>> getVideoFavors(long lastFavorTimestamp, int pageSize);

    @Query("SELECT * FROM video_record WHERE is_favor = 1 ORDER BY favor_ts DESC")
    LiveData<List<VideoRecord>> getVideoFavors();

    /**
     * Removes rows that are neither in history nor favorited.
     */
    @Query("DELETE FROM video_record WHERE is_record = 0 AND is_favor = 0")
    void deleteVideoRecordsIfNeeded();
}
