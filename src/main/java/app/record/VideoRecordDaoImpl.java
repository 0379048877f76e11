/*
 * Implements VideoRecordDao on a Room database for the video_record table. Each row can be a
 * watch-history entry, a favorite, or both, depending on the is_record and is_favor flags. The
 * constructor builds three reusable statements: an insert-or-replace, an update keyed by
 * video_type and video_id, and a delete for rows with both flags cleared. Each write method wraps
 * its statement in its own transaction. Each read returns LiveData backed by ComputableLiveData,
 * which runs the query on the database query executor and runs it again whenever the invalidation
 * tracker reports a change to video_record.
 */
package app.record;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class VideoRecordDaoImpl implements VideoRecordDao {
  /**
   * Database that every statement and query runs against; it also supplies the transaction calls,
   * the query executor and the invalidation tracker used below.
   */
  public final RoomDatabase database;

  /**
   * Writes one VideoRecord with INSERT OR REPLACE, so a row that clashes with an existing one on a
   * uniqueness constraint replaces that row instead of failing.
   */
  public final EntityInsertionAdapter insertionAdapter;

  /**
   * Rewrites every column of the row matched by video_type and video_id; a record with no matching
   * row changes nothing.
   */
  public final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;

  /**
   * Shared delete of rows kept neither as history nor as favorite; acquire and release lend out
   * one compiled statement.
   */
  public final SharedSQLiteStatement clearStatement;

  public VideoRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    // Placeholders 1 to 15 follow the column list of the INSERT, so the bind calls below must keep
    // exactly that order.
    this.insertionAdapter = new EntityInsertionAdapter<VideoRecord>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_record`(`video_type`,`video_id`,`site_id`,`episode_id`,`title`,`cover`,`record_subtitle`,`tips`,`year`,`episode_num`,`seek_to`,`record_ts`,`favor_ts`,`is_record`,`is_favor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
        // Each nullable string is checked first because bindString takes a non-null value; a null
        // field is stored as SQL NULL instead.
        if (value.videoType == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.videoType);
        }
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.siteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.siteId);
        }
        if (value.episodeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.episodeId);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        // The detailId field is written to the cover column, episodeCountText to tips and
        // sourceType to year; the read paths use the same pairing, so changing one mapping means
        // changing it in all five places.
        if (value.detailId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.detailId);
        }
        if (value.recordSubtitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.recordSubtitle);
        }
        if (value.episodeCountText == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.episodeCountText);
        }
        if (value.sourceType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sourceType);
        }
        // Numeric fields are bound as 64-bit integers; episodeNum is an int that widens here and
        // is read back with getInt.
        stmt.bindLong(10, value.episodeNum);
        stmt.bindLong(11, value.seekTo);
        stmt.bindLong(12, value.recordTs);
        stmt.bindLong(13, value.favorTs);
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // delete statement and the read filters compare against these integers.
        _tmp = value.isRecord ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp1;
        _tmp1 = value.isFavor ? 1 : 0;
        stmt.bindLong(15, _tmp1);
      }
    };
    // Binds the same 15 values as the insert for the SET clause, then the two key fields again as
    // placeholders 16 and 17 for the WHERE clause.
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<VideoRecord>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw out of this statement, and the enclosing
        // transaction then ends without being marked successful.
        return "UPDATE OR ABORT `video_record` SET `video_type` = ?,`video_id` = ?,`site_id` = ?,`episode_id` = ?,`title` = ?,`cover` = ?,`record_subtitle` = ?,`tips` = ?,`year` = ?,`episode_num` = ?,`seek_to` = ?,`record_ts` = ?,`favor_ts` = ?,`is_record` = ?,`is_favor` = ? WHERE `video_type` = ? AND `video_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
        if (value.videoType == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.videoType);
        }
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.siteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.siteId);
        }
        if (value.episodeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.episodeId);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.detailId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.detailId);
        }
        if (value.recordSubtitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.recordSubtitle);
        }
        if (value.episodeCountText == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.episodeCountText);
        }
        if (value.sourceType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sourceType);
        }
        stmt.bindLong(10, value.episodeNum);
        stmt.bindLong(11, value.seekTo);
        stmt.bindLong(12, value.recordTs);
        stmt.bindLong(13, value.favorTs);
        final int _tmp;
        _tmp = value.isRecord ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp1;
        _tmp1 = value.isFavor ? 1 : 0;
        stmt.bindLong(15, _tmp1);
        // The WHERE values come from the same record as the SET values, so an update can never
        // move a row to a new key. A null videoType or videoId binds NULL, and since `= NULL`
        // never matches in SQL, such a record updates no row.
        if (value.videoType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.videoType);
        }
        if (value.videoId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.videoId);
        }
      }
    };
    // A row is removed only when both flags are 0. For example, a row with is_record 0 and
    // is_favor 1 stays because it is still a favorite.
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_record WHERE is_record = 0 AND is_favor = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final VideoRecord record) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateRecord(final VideoRecord record) {
    database.beginTransaction();
    try {
      // Runs the UPDATE for this one record; the count of affected rows is not used.
      deletionOrUpdateAdapter.handle(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateRecords(final List<VideoRecord> records) {
    database.beginTransaction();
    try {
      // All records are updated inside one transaction, so an exception on any record rolls back
      // those already applied in this call. An empty list commits with no change.
      deletionOrUpdateAdapter.handleMultiple(records);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteUnwatched() {
    // The statement is acquired before the transaction and released in the finally block after it
    // ends, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      // The number of deleted rows returned here is discarded.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<VideoRecord>> observeRecords() {
    // Lists only history rows, newest record_ts first; rows that are favorites only are left out.
    final String _sql = "SELECT * FROM video_record WHERE is_record = 1 ORDER BY record_ts DESC";
    // The query takes no arguments, hence zero bind slots; the LiveData object holds the acquired
    // statement and returns it to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<VideoRecord>>(database.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<VideoRecord> compute() {
        // The observer is created on the first compute, so each LiveData registers once. The
        // tracker holds it weakly, and the _observer field keeps it reachable for as long as this
        // LiveData exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("video_record") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData schedule compute again, so any write to
              // video_record, including deleteUnwatched, produces a fresh list for observers.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor thread; the cursor is closed in the finally block whether
        // mapping finishes or throws.
        final Cursor _cursor = database.query(_statement);
        try {
          // Indexes are looked up by column name once per query, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
          final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
          final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDetailId = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
          final int _cursorIndexOfEpisodeCountText = _cursor.getColumnIndexOrThrow("tips");
          final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
          final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
          final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
          final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
          final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
          final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
          // Sized to the row count; a query with no rows yields an empty list, not null.
          final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoRecord _item;
            _item = new VideoRecord();
            _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
            _item.siteId = _cursor.getString(_cursorIndexOfSiteId);
            _item.episodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.detailId = _cursor.getString(_cursorIndexOfDetailId);
            _item.recordSubtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
            _item.episodeCountText = _cursor.getString(_cursorIndexOfEpisodeCountText);
            _item.sourceType = _cursor.getString(_cursorIndexOfSourceType);
            _item.episodeNum = _cursor.getInt(_cursorIndexOfEpisodeNum);
            _item.seekTo = _cursor.getLong(_cursorIndexOfSeekTo);
            _item.recordTs = _cursor.getLong(_cursorIndexOfRecordTs);
            _item.favorTs = _cursor.getLong(_cursorIndexOfFavorTs);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
            // Any non-zero stored value reads as true, matching the 1 or 0 written by both
            // adapters.
            _item.isRecord = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
            _item.isFavor = _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<VideoRecord>> observeFavorites() {
    // Uses the same mapping as observeRecords but filters on is_favor and orders by favor_ts, so a
    // row with both flags set appears in both lists.
    final String _sql = "SELECT * FROM video_record WHERE is_favor = 1 ORDER BY favor_ts DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<VideoRecord>>(database.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<VideoRecord> compute() {
        // This LiveData registers its own observer on the same table, so a write to any
        // video_record row recomputes the favorites list as well as the history list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("video_record") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
          final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
          final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDetailId = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
          final int _cursorIndexOfEpisodeCountText = _cursor.getColumnIndexOrThrow("tips");
          final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
          final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
          final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
          final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
          final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
          final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
          // As in observeRecords, no matching rows gives an empty list rather than null.
          final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoRecord _item;
            _item = new VideoRecord();
            _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
            _item.siteId = _cursor.getString(_cursorIndexOfSiteId);
            _item.episodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.detailId = _cursor.getString(_cursorIndexOfDetailId);
            _item.recordSubtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
            _item.episodeCountText = _cursor.getString(_cursorIndexOfEpisodeCountText);
            _item.sourceType = _cursor.getString(_cursorIndexOfSourceType);
            _item.episodeNum = _cursor.getInt(_cursorIndexOfEpisodeNum);
            _item.seekTo = _cursor.getLong(_cursorIndexOfSeekTo);
            _item.recordTs = _cursor.getLong(_cursorIndexOfRecordTs);
            _item.favorTs = _cursor.getLong(_cursorIndexOfFavorTs);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
            _item.isRecord = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
            _item.isFavor = _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  public LiveData<VideoRecord> observeRecord(final String videoType, final String videoId) {
    // Returns the row only while it is flagged as history; a favorite-only row with the same key
    // yields null.
    final String _sql = "SELECT * FROM video_record WHERE is_record = 1 AND video_type = ? AND video_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound once, when the LiveData is built, and every recompute reuses these
    // bindings. A null videoType or videoId binds NULL, which `=` never matches, so the LiveData
    // then holds null.
    int _argIndex = 1;
    if (videoType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoType);
    }
    _argIndex = 2;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    return new ComputableLiveData<VideoRecord>(database.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public VideoRecord compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("video_record") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
          final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
          final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDetailId = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
          final int _cursorIndexOfEpisodeCountText = _cursor.getColumnIndexOrThrow("tips");
          final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
          final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
          final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
          final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
          final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
          final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
          final VideoRecord _result;
          // Only the first row is mapped; if the key pair matches more than one row the rest are
          // ignored.
          if(_cursor.moveToFirst()) {
            _result = new VideoRecord();
            _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
            _result.siteId = _cursor.getString(_cursorIndexOfSiteId);
            _result.episodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            _result.title = _cursor.getString(_cursorIndexOfTitle);
            _result.detailId = _cursor.getString(_cursorIndexOfDetailId);
            _result.recordSubtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
            _result.episodeCountText = _cursor.getString(_cursorIndexOfEpisodeCountText);
            _result.sourceType = _cursor.getString(_cursorIndexOfSourceType);
            _result.episodeNum = _cursor.getInt(_cursorIndexOfEpisodeNum);
            _result.seekTo = _cursor.getLong(_cursorIndexOfSeekTo);
            _result.recordTs = _cursor.getLong(_cursorIndexOfRecordTs);
            _result.favorTs = _cursor.getLong(_cursorIndexOfFavorTs);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
            _result.isRecord = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
            _result.isFavor = _tmp_1 != 0;
          } else {
            // Null is delivered to observers when no row qualifies, for example after the record
            // flag is cleared, so observers must handle an absent record.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }
}
