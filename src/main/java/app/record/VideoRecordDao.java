/*
 * A Room DAO over video_record. It offers LiveData lists of history rows (by record_ts) and
 * favorite rows (by favor_ts), each newest first, plus a single-record observer,
 * insert-or-replace, updates and a purge. A row may appear in both lists, and deleteUnwatched
 * removes only rows flagged as neither.
 */
package app.record;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoRecordDao {

    @Query("SELECT * FROM video_record WHERE is_record = 1 ORDER BY record_ts DESC")
    public abstract LiveData<List<VideoRecord>> observeRecords();

    @Query("SELECT * FROM video_record WHERE is_favor = 1 ORDER BY favor_ts DESC")
    public abstract LiveData<List<VideoRecord>> observeFavorites();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRecord(VideoRecord record);

    /**
     * Emits null while no matching row has is_record set, including a row that is stored only as a
     * favorite.
     */
    @Query("SELECT * FROM video_record WHERE is_record = 1 AND video_type = :video_type AND video_id = :video_id")
    public abstract LiveData<VideoRecord> observeRecord(String video_type, String video_id);

    /**
     * Matches by the (video_type, video_id) key and leaves rows that do not exist untouched,
     * unlike insertRecord.
     */
    @Update
    public abstract void updateRecord(VideoRecord record);

    @Query("DELETE FROM video_record WHERE is_record = 0 AND is_favor = 0")
    public abstract void deleteUnwatched();

    @Update
    public abstract void updateRecords(List<VideoRecord> records);

}
