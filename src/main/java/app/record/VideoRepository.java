/*
 * Gives callers one shared entry point to video history and favorites. Reads pass the DAO's
 * LiveData straight through. Writes are posted to the disk executor so they run off the calling
 * thread, and each update is followed on the same task by removing rows no longer flagged as
 * history or favorite.
 */
package app.record;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import app.framework.AppExecutors;

import com.android.moonvideo.core.data.MoonVideoDb;

import java.util.List;

public class VideoRepository {
  /**
   * Set by the first getInstance call and returned by every later call, whatever context is then
   * passed.
   */
  public static VideoRepository instance;

  public VideoRecordDao dao;

  public AppExecutors executors;

  public VideoRepository(VideoRecordDao dao,
      AppExecutors executors) {
    this.dao = dao;
    this.executors = executors;
  }

  @MainThread
  public static VideoRepository getInstance(Context context) {
    if (instance == null) {
      // Uses the application context, so the database is not bound to the lifetime of the caller's
      // context.
      MoonVideoDb db = MoonVideoDb.getInstance(context.getApplicationContext());
      AppExecutors executors = AppExecutors.getInstance();
      instance = new VideoRepository(db.getVideoRecordDao(), executors);
    }
    return instance;
  }

  public LiveData<List<VideoRecord>> getRecords() {
    return dao.observeRecords();
  }

  public LiveData<VideoRecord> getRecord(String videoType, String videoId) {
    return dao.observeRecord(videoType, videoId);
  }

  public LiveData<List<VideoRecord>> getFavorites() {
    return dao.observeFavorites();
  }

  public void insert(VideoRecord record) {
    // Returns before the row is written; getRecords observers see the new row only after the
    // insert commits and the LiveData recomputes.
    executors.getDiskExecutor().execute(new Runnable() {
      @Override
      public void run() {
        dao.insertRecord(record);
      }
    });
  }

  public void update(VideoRecord record) {
    executors.getDiskExecutor().execute(new Runnable() {
      @Override
      public void run() {
        dao.updateRecord(record);
        // Drop rows that are neither in history nor in favorites any more.
        dao.deleteUnwatched();
      }
    });
  }

  public void updateAll(List<VideoRecord> records) {
    executors.getDiskExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // Update and cleanup run as two separate transactions, so observers may briefly see
        // updated rows before the cleared ones are deleted.
        dao.updateRecords(records);
        dao.deleteUnwatched();
      }
    });
  }
}
