/*
 * Room access contract for local_video: both inserts replace rows that clash on a unique key, and
 * the read returns an observable slice chosen by id range.
 */
package com.android.moonvideo.review.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocalVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void bulkInsert(List<LocalVideo> localVideos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalVideo localVideo);

    /**
     * Selects ids in (lastPageId, lastPageId + pageSize]; 20 and 10 give ids 21 to 30, and fewer
     * rows where ids have gaps.
     */
    @Query("SELECT * FROM local_video WHERE id > :lastPageId AND id <= :lastPageId + :pageSize")
    LiveData<List<LocalVideo>> getLocalVideo(int lastPageId, int pageSize);
}
