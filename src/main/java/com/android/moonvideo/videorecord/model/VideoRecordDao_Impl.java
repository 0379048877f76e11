/*
 * Stores and reads VideoRecord rows in the video_record table of a Room database, behind the
 * VideoRecordDao interface. The constructor compiles three write paths once: an insert-or-replace,
 * an update matched on video_type and video_id, and a delete of rows whose is_record and is_favor
 * are both 0. Each write method runs one of these inside its own transaction. Each read binds its
 * arguments into a pooled query and returns LiveData that re-runs the query on the database's
 * query executor whenever video_record changes. Every read copies each cursor row into a new
 * VideoRecord.
 */
package com.android.moonvideo.videorecord.model;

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

/**
 * Field access on VideoRecord is direct (value.video_type and so on), so the column order in every
 * SQL string must match the bind positions and the cursor reads below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoRecordDao_Impl implements VideoRecordDao {
    // Database handle shared by every adapter, statement and query in this class; transactions,
    // the query executor and the invalidation tracker all come from it.
    private final RoomDatabase __db;
    // Compiled once per DAO instance and reused by insert and bulkInsert.
    private final EntityInsertionAdapter __insertionAdapterOfVideoRecord;

    // Reused by updateVideoRecord and updateVideoRecords.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoRecord;

    // Reusable compiled DELETE; callers must acquire a statement from it and release it
    // afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteVideoRecordsIfNeeded;

    // Builds the adapters without touching the database; their SQL is compiled lazily when first
    // used, so construction cannot fail on schema problems.
    public VideoRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The bind positions 1 to 15 follow the column list in createQuery exactly, so adding a
        // column means changing both the SQL and this bind method together.
        this.__insertionAdapterOfVideoRecord = new EntityInsertionAdapter<VideoRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that when a new row collides with an existing one on a unique
                // key, the old row is deleted and the new one takes its place whole. For example,
                // inserting a record with is_favor false over a stored row with is_favor 1 leaves
                // is_favor at 0, because no column is merged.
                return "INSERT OR REPLACE INTO `video_record`(`video_type`,`video_id`,`site_id`,`episode_id`,`title`,`cover`,`record_subtitle`,`tips`,`year`,`episode_num`,`seek_to`,`record_ts`,`favor_ts`,`is_record`,`is_favor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
                if (value.video_type == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.video_type);
                }
                if (value.video_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.video_id);
                }
                if (value.site_id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.site_id);
                }
                if (value.episode_id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.episode_id);
                }
                if (value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }
                if (value.cover == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.cover);
                }
                if (value.record_subtitle == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.record_subtitle);
                }
                if (value.tips == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.tips);
                }
                if (value.year == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.year);
                }
                // These four are primitives, so they can never be null and are bound directly;
                // episode_num widens from int to long.
                stmt.bindLong(10, value.episode_num);
                stmt.bindLong(11, value.seek_to);
                stmt.bindLong(12, value.record_ts);
                stmt.bindLong(13, value.favor_ts);
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the read
                // paths turn any non-zero value back into true.
                final int _tmp;
                _tmp = value.is_record ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.is_favor ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
            }
        };
        // Used by both update methods; rows that match no stored key are simply left alone, and
        // the affected-row count that handle returns is discarded by the callers.
        this.__updateAdapterOfVideoRecord = new EntityDeletionOrUpdateAdapter<VideoRecord>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint violation and the exception reaches
                // the caller, whose transaction is then rolled back. Parameters 1 to 15 are the
                // new values and 16 to 17 pick the row to change.
                return "UPDATE OR ABORT `video_record` SET `video_type` = ?,`video_id` = ?,`site_id` = ?,`episode_id` = ?,`title` = ?,`cover` = ?,`record_subtitle` = ?,`tips` = ?,`year` = ?,`episode_num` = ?,`seek_to` = ?,`record_ts` = ?,`favor_ts` = ?,`is_record` = ?,`is_favor` = ? WHERE `video_type` = ? AND `video_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
                // Bind positions 1 to 15 mirror the insert adapter so both write paths store the
                // same column values for a given VideoRecord.
                if (value.video_type == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.video_type);
                }
                if (value.video_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.video_id);
                }
                if (value.site_id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.site_id);
                }
                if (value.episode_id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.episode_id);
                }
                if (value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }
                if (value.cover == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.cover);
                }
                if (value.record_subtitle == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.record_subtitle);
                }
                if (value.tips == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.tips);
                }
                if (value.year == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.year);
                }
                stmt.bindLong(10, value.episode_num);
                stmt.bindLong(11, value.seek_to);
                stmt.bindLong(12, value.record_ts);
                stmt.bindLong(13, value.favor_ts);
                final int _tmp;
                _tmp = value.is_record ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.is_favor ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                // The key pair is bound a second time for the WHERE clause. Because both copies
                // come from the same object, the update can never move a row to a new key; a null
                // video_type or video_id binds NULL, and `= NULL` matches no row, so nothing is
                // updated.
                if (value.video_type == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.video_type);
                }
                if (value.video_id == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.video_id);
                }
            }
        };
        // Deletes every row that is neither a watch record nor a favorite; a row with either flag
        // set survives.
        this.__preparedStmtOfDeleteVideoRecordsIfNeeded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement has no parameters, so one compiled copy can be shared across calls
                // without rebinding.
                final String _query = "DELETE FROM video_record WHERE is_record = 0 AND is_favor = 0";
                return _query;
            }
        };
    }

    // All rows go in under one transaction, so an exception part way through rolls back the rows
    // already written and none of the list persists.
    @Override
    public void bulkInsert(List<VideoRecord> videoRecords) {
        // The begin, mark-successful, end sequence is required: endTransaction commits only if
        // setTransactionSuccessful ran, and otherwise rolls back.
        __db.beginTransaction();
        try {
            // The adapter binds and executes its shared statement once per element; an empty list
            // executes nothing and commits an empty transaction.
            __insertionAdapterOfVideoRecord.insert(videoRecords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // A single-row write still gets its own transaction so that it follows the same
    // commit-or-rollback rule as the batch path.
    @Override
    public void insert(VideoRecord record) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Each element is updated independently by its own key, but all of them commit or roll back
    // together.
    @Override
    public void updateVideoRecords(List<VideoRecord> videoRecords) {
        __db.beginTransaction();
        try {
            __updateAdapterOfVideoRecord.handleMultiple(videoRecords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates at most the rows whose video_type and video_id equal the record's; a record that was
    // never inserted causes no change and no error.
    @Override
    public void updateVideoRecord(VideoRecord record) {
        __db.beginTransaction();
        try {
            __updateAdapterOfVideoRecord.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Intended as a cleanup step after flags are cleared, since rows with both flags at 0 no
    // longer appear in any query below.
    @Override
    public void deleteVideoRecordsIfNeeded() {
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it goes back to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoRecordsIfNeeded.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is returned by executeUpdateDelete but ignored here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteVideoRecordsIfNeeded.release(_stmt);
        }
    }

    // Pages through watch records newest first by record_ts, using the timestamp as an exclusive
    // upper bound. For example, with stored record_ts values 500, 400, 300 and 200, timestamp 450
    // and page_size 2 return 400 and 300, and passing 300 next returns 200. Rows whose record_ts
    // equals the bound are excluded. In SQLite a LIMIT of 0 returns nothing and a negative LIMIT
    // returns every row.
    @Override
    public LiveData<List<VideoRecord>> getVideoRecords(long timestamp, int page_size) {
        final String _sql = "SELECT * FROM video_record WHERE is_record = 1 AND record_ts < ? ORDER BY record_ts DESC  limit ?";
        // The query is taken from a shared pool with room for two arguments. It is bound once here
        // and re-run unchanged on every recompute, so the page bounds are fixed for the lifetime
        // of the returned LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, page_size);
        // compute runs on the database's query executor rather than the caller's thread, so this
        // method returns at once and the first value arrives later.
        return new ComputableLiveData<List<VideoRecord>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VideoRecord> compute() {
                // The observer is created on the first compute only, so later recomputes do not
                // register it again.
                if (_observer == null) {
                    // The observer watches only video_record, so changes to other tables never
                    // trigger a reload.
                    _observer = new InvalidationTracker.Observer("video_record") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate makes the LiveData run compute again, so a change to the
                            // table reloads the whole page with the same bound arguments.
                            invalidate();
                        }
                    };
                    // A weak registration lets the LiveData be collected once nothing else refers
                    // to it; the _observer field keeps the observer alive for exactly as long as
                    // the LiveData is.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The query is read outside any explicit transaction, so it sees whatever rows are
                // committed at the moment it runs.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name on every compute, so the order in
                    // which SELECT * returns columns does not matter; a missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
                    final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
                    final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
                    final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
                    final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
                    final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
                    final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                    final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
                    final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
                    final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
                    final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
                    final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
                    final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
                    // The list is presized from the cursor's row count, which is at most page_size
                    // when page_size is non-negative; an empty result returns an empty list, not
                    // null.
                    final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final VideoRecord _item;
                        _item = new VideoRecord();
                        final String _tmpVideo_type;
                        // getString returns null for a NULL column, so nullable text fields come
                        // back as null rather than an empty string.
                        _tmpVideo_type = _cursor.getString(_cursorIndexOfVideoType);
                        _item.video_type = _tmpVideo_type;
                        final String _tmpVideo_id;
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                        _item.video_id = _tmpVideo_id;
                        final String _tmpSite_id;
                        _tmpSite_id = _cursor.getString(_cursorIndexOfSiteId);
                        _item.site_id = _tmpSite_id;
                        final String _tmpEpisode_id;
                        _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                        _item.episode_id = _tmpEpisode_id;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.title = _tmpTitle;
                        final String _tmpCover;
                        _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        _item.cover = _tmpCover;
                        final String _tmpRecord_subtitle;
                        _tmpRecord_subtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
                        _item.record_subtitle = _tmpRecord_subtitle;
                        final String _tmpTips;
                        _tmpTips = _cursor.getString(_cursorIndexOfTips);
                        _item.tips = _tmpTips;
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        _item.year = _tmpYear;
                        final int _tmpEpisode_num;
                        _tmpEpisode_num = _cursor.getInt(_cursorIndexOfEpisodeNum);
                        _item.episode_num = _tmpEpisode_num;
                        final long _tmpSeek_to;
                        _tmpSeek_to = _cursor.getLong(_cursorIndexOfSeekTo);
                        _item.seek_to = _tmpSeek_to;
                        final long _tmpRecord_ts;
                        _tmpRecord_ts = _cursor.getLong(_cursorIndexOfRecordTs);
                        _item.record_ts = _tmpRecord_ts;
                        final long _tmpFavor_ts;
                        _tmpFavor_ts = _cursor.getLong(_cursorIndexOfFavorTs);
                        _item.favor_ts = _tmpFavor_ts;
                        final boolean _tmpIs_record;
                        final int _tmp;
                        // Any non-zero integer reads back as true, so a row holding, for example,
                        // 2 in is_record is treated as recorded.
                        _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
                        _tmpIs_record = _tmp != 0;
                        _item.is_record = _tmpIs_record;
                        final boolean _tmpIs_favor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
                        _tmpIs_favor = _tmp_1 != 0;
                        _item.is_favor = _tmpIs_favor;
                        // Rows are appended in cursor order, which keeps the ORDER BY record_ts
                        // DESC ordering in the returned list.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in the finally block, so it is released even when a
                    // column lookup or row read throws.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this object is finalized, which ties the
            // statement's lifetime to the garbage collection of the LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Returns every watch record, newest first by record_ts, with no paging; rows that are only
    // favorites are left out.
    @Override
    public LiveData<List<VideoRecord>> getVideoRecords() {
        final String _sql = "SELECT * FROM video_record WHERE is_record = 1 ORDER BY record_ts DESC";
        // No arguments are bound, so the pooled query needs zero slots and the same query serves
        // every recompute.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<VideoRecord>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            // Recomputes the full list after every change to video_record, so its cost grows with
            // the number of recorded rows.
            @Override
            protected List<VideoRecord> compute() {
                // As in the paged read, the observer is registered once and held by this field so
                // that the weak registration stays in effect.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("video_record") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each recompute opens a fresh cursor over the current table contents; earlier
                // lists that were already delivered are not changed.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
                    final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
                    final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
                    final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
                    final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
                    final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
                    final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                    final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
                    final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
                    final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
                    final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
                    final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
                    final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
                    // For an empty table, or one with no recorded rows, the loop never runs and an
                    // empty list is returned.
                    final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final VideoRecord _item;
                        _item = new VideoRecord();
                        final String _tmpVideo_type;
                        _tmpVideo_type = _cursor.getString(_cursorIndexOfVideoType);
                        _item.video_type = _tmpVideo_type;
                        final String _tmpVideo_id;
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                        _item.video_id = _tmpVideo_id;
                        final String _tmpSite_id;
                        _tmpSite_id = _cursor.getString(_cursorIndexOfSiteId);
                        _item.site_id = _tmpSite_id;
                        final String _tmpEpisode_id;
                        _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                        _item.episode_id = _tmpEpisode_id;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.title = _tmpTitle;
                        final String _tmpCover;
                        _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        _item.cover = _tmpCover;
                        final String _tmpRecord_subtitle;
                        _tmpRecord_subtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
                        _item.record_subtitle = _tmpRecord_subtitle;
                        final String _tmpTips;
                        _tmpTips = _cursor.getString(_cursorIndexOfTips);
                        _item.tips = _tmpTips;
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        _item.year = _tmpYear;
                        final int _tmpEpisode_num;
                        _tmpEpisode_num = _cursor.getInt(_cursorIndexOfEpisodeNum);
                        _item.episode_num = _tmpEpisode_num;
                        final long _tmpSeek_to;
                        _tmpSeek_to = _cursor.getLong(_cursorIndexOfSeekTo);
                        _item.seek_to = _tmpSeek_to;
                        final long _tmpRecord_ts;
                        _tmpRecord_ts = _cursor.getLong(_cursorIndexOfRecordTs);
                        _item.record_ts = _tmpRecord_ts;
                        final long _tmpFavor_ts;
                        _tmpFavor_ts = _cursor.getLong(_cursorIndexOfFavorTs);
                        _item.favor_ts = _tmpFavor_ts;
                        final boolean _tmpIs_record;
                        final int _tmp;
                        // The flag is read as an int and compared with 0, mirroring how the write
                        // paths stored it as 1 or 0.
                        _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
                        _tmpIs_record = _tmp != 0;
                        _item.is_record = _tmpIs_record;
                        final boolean _tmpIs_favor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
                        _tmpIs_favor = _tmp_1 != 0;
                        _item.is_favor = _tmpIs_favor;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Looks up a single watch record by its key pair, returning LiveData that updates whenever
    // video_record changes.
    @Override
    public LiveData<VideoRecord> getVideoRecord(String vtype, String vid) {
        // Only rows with is_record set to 1 match, so a video that is only a favorite yields null
        // here even though its row exists.
        final String _sql = "SELECT * FROM video_record WHERE is_record = 1 AND video_type = ? AND video_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL, and because `= NULL` never matches, a null vtype
        // or vid always yields a null result.
        if (vtype == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, vtype);
        }
        _argIndex = 2;
        if (vid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, vid);
        }
        // The value type is a single VideoRecord rather than a list; observers receive null
        // whenever no matching row exists, including after the row is deleted.
        return new ComputableLiveData<VideoRecord>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected VideoRecord compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("video_record") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The observer is held by the _observer field so the weak registration with
                    // the invalidation tracker stays in effect while the LiveData is alive.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
                    final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
                    final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
                    final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
                    final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
                    final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
                    final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                    final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
                    final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
                    final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
                    final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
                    final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
                    final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
                    final VideoRecord _result;
                    // Only the first row is read; if more than one row matched the key pair, the
                    // rest would be ignored, with no ordering to decide which row comes first.
                    if(_cursor.moveToFirst()) {
                        _result = new VideoRecord();
                        final String _tmpVideo_type;
                        _tmpVideo_type = _cursor.getString(_cursorIndexOfVideoType);
                        _result.video_type = _tmpVideo_type;
                        final String _tmpVideo_id;
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                        _result.video_id = _tmpVideo_id;
                        final String _tmpSite_id;
                        _tmpSite_id = _cursor.getString(_cursorIndexOfSiteId);
                        _result.site_id = _tmpSite_id;
                        final String _tmpEpisode_id;
                        _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                        _result.episode_id = _tmpEpisode_id;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result.title = _tmpTitle;
                        final String _tmpCover;
                        _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        _result.cover = _tmpCover;
                        final String _tmpRecord_subtitle;
                        _tmpRecord_subtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
                        _result.record_subtitle = _tmpRecord_subtitle;
                        final String _tmpTips;
                        _tmpTips = _cursor.getString(_cursorIndexOfTips);
                        _result.tips = _tmpTips;
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        _result.year = _tmpYear;
                        final int _tmpEpisode_num;
                        _tmpEpisode_num = _cursor.getInt(_cursorIndexOfEpisodeNum);
                        _result.episode_num = _tmpEpisode_num;
                        final long _tmpSeek_to;
                        _tmpSeek_to = _cursor.getLong(_cursorIndexOfSeekTo);
                        _result.seek_to = _tmpSeek_to;
                        final long _tmpRecord_ts;
                        _tmpRecord_ts = _cursor.getLong(_cursorIndexOfRecordTs);
                        _result.record_ts = _tmpRecord_ts;
                        final long _tmpFavor_ts;
                        _tmpFavor_ts = _cursor.getLong(_cursorIndexOfFavorTs);
                        _result.favor_ts = _tmpFavor_ts;
                        final boolean _tmpIs_record;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
                        _tmpIs_record = _tmp != 0;
                        _result.is_record = _tmpIs_record;
                        final boolean _tmpIs_favor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
                        _tmpIs_favor = _tmp_1 != 0;
                        _result.is_favor = _tmpIs_favor;
                    } else {
                        // No match leaves the result null, and the LiveData publishes that null
                        // value.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As with the list queries, the two bound key arguments live in the pooled statement
            // until this object is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Same paging scheme as the record query, but filtered on is_favor and bounded and ordered by
    // favor_ts. For example, favor_ts values 90, 80 and 70 with timestamp 85 and page_size 1
    // return 80; the next call with 80 returns 70.
    @Override
    public LiveData<List<VideoRecord>> getVideoFavors(long timestamp, int page_size) {
        final String _sql = "SELECT * FROM video_record WHERE is_favor = 1 AND favor_ts < ? ORDER BY favor_ts DESC  limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The timestamp is compared strictly (favor_ts < ?), so a caller continuing from the last
        // row's favor_ts skips any other favorites that share that exact value.
        _statement.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        // page_size is bound as a long into the LIMIT parameter; a zero value gives an empty page.
        _statement.bindLong(_argIndex, page_size);
        return new ComputableLiveData<List<VideoRecord>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VideoRecord> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("video_record") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to video_record, including a change only to watch-record
                            // fields, reloads this favorites page.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
                    final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
                    final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
                    final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
                    final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
                    final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
                    final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                    final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
                    final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
                    final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
                    final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
                    final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
                    final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
                    // The list is presized from the cursor count; favorites whose is_record flag
                    // is 0 are still included, since only is_favor is filtered.
                    final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final VideoRecord _item;
                        _item = new VideoRecord();
                        final String _tmpVideo_type;
                        _tmpVideo_type = _cursor.getString(_cursorIndexOfVideoType);
                        _item.video_type = _tmpVideo_type;
                        final String _tmpVideo_id;
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                        _item.video_id = _tmpVideo_id;
                        final String _tmpSite_id;
                        _tmpSite_id = _cursor.getString(_cursorIndexOfSiteId);
                        _item.site_id = _tmpSite_id;
                        final String _tmpEpisode_id;
                        _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                        _item.episode_id = _tmpEpisode_id;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.title = _tmpTitle;
                        final String _tmpCover;
                        _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        _item.cover = _tmpCover;
                        final String _tmpRecord_subtitle;
                        _tmpRecord_subtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
                        _item.record_subtitle = _tmpRecord_subtitle;
                        final String _tmpTips;
                        _tmpTips = _cursor.getString(_cursorIndexOfTips);
                        _item.tips = _tmpTips;
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        _item.year = _tmpYear;
                        final int _tmpEpisode_num;
                        _tmpEpisode_num = _cursor.getInt(_cursorIndexOfEpisodeNum);
                        _item.episode_num = _tmpEpisode_num;
                        final long _tmpSeek_to;
                        _tmpSeek_to = _cursor.getLong(_cursorIndexOfSeekTo);
                        _item.seek_to = _tmpSeek_to;
                        final long _tmpRecord_ts;
                        _tmpRecord_ts = _cursor.getLong(_cursorIndexOfRecordTs);
                        _item.record_ts = _tmpRecord_ts;
                        final long _tmpFavor_ts;
                        _tmpFavor_ts = _cursor.getLong(_cursorIndexOfFavorTs);
                        _item.favor_ts = _tmpFavor_ts;
                        final boolean _tmpIs_record;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
                        _tmpIs_record = _tmp != 0;
                        _item.is_record = _tmpIs_record;
                        final boolean _tmpIs_favor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
                        _tmpIs_favor = _tmp_1 != 0;
                        _item.is_favor = _tmpIs_favor;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in the finally block frees it even when a row fails to
                    // read, before any exception reaches the LiveData's executor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Returns every favorite, newest first by favor_ts, with no paging; watch state does not
    // affect which rows appear.
    @Override
    public LiveData<List<VideoRecord>> getVideoFavors() {
        final String _sql = "SELECT * FROM video_record WHERE is_favor = 1 ORDER BY favor_ts DESC";
        // The query has no parameters; it is acquired once here and re-run unchanged on each
        // recompute.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<VideoRecord>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VideoRecord> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("video_record") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Each invalidation re-runs the full favorites query, and observers
                            // receive a new list instance each time.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
                    final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
                    final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
                    final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episode_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
                    final int _cursorIndexOfRecordSubtitle = _cursor.getColumnIndexOrThrow("record_subtitle");
                    final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
                    final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                    final int _cursorIndexOfEpisodeNum = _cursor.getColumnIndexOrThrow("episode_num");
                    final int _cursorIndexOfSeekTo = _cursor.getColumnIndexOrThrow("seek_to");
                    final int _cursorIndexOfRecordTs = _cursor.getColumnIndexOrThrow("record_ts");
                    final int _cursorIndexOfFavorTs = _cursor.getColumnIndexOrThrow("favor_ts");
                    final int _cursorIndexOfIsRecord = _cursor.getColumnIndexOrThrow("is_record");
                    final int _cursorIndexOfIsFavor = _cursor.getColumnIndexOrThrow("is_favor");
                    // An empty favorites set gives an empty list, never null.
                    final List<VideoRecord> _result = new ArrayList<VideoRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final VideoRecord _item;
                        _item = new VideoRecord();
                        final String _tmpVideo_type;
                        _tmpVideo_type = _cursor.getString(_cursorIndexOfVideoType);
                        _item.video_type = _tmpVideo_type;
                        final String _tmpVideo_id;
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                        _item.video_id = _tmpVideo_id;
                        final String _tmpSite_id;
                        _tmpSite_id = _cursor.getString(_cursorIndexOfSiteId);
                        _item.site_id = _tmpSite_id;
                        final String _tmpEpisode_id;
                        _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                        _item.episode_id = _tmpEpisode_id;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.title = _tmpTitle;
                        final String _tmpCover;
                        _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        _item.cover = _tmpCover;
                        final String _tmpRecord_subtitle;
                        _tmpRecord_subtitle = _cursor.getString(_cursorIndexOfRecordSubtitle);
                        _item.record_subtitle = _tmpRecord_subtitle;
                        final String _tmpTips;
                        _tmpTips = _cursor.getString(_cursorIndexOfTips);
                        _item.tips = _tmpTips;
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        _item.year = _tmpYear;
                        final int _tmpEpisode_num;
                        _tmpEpisode_num = _cursor.getInt(_cursorIndexOfEpisodeNum);
                        _item.episode_num = _tmpEpisode_num;
                        final long _tmpSeek_to;
                        _tmpSeek_to = _cursor.getLong(_cursorIndexOfSeekTo);
                        _item.seek_to = _tmpSeek_to;
                        final long _tmpRecord_ts;
                        _tmpRecord_ts = _cursor.getLong(_cursorIndexOfRecordTs);
                        _item.record_ts = _tmpRecord_ts;
                        final long _tmpFavor_ts;
                        _tmpFavor_ts = _cursor.getLong(_cursorIndexOfFavorTs);
                        _item.favor_ts = _tmpFavor_ts;
                        final boolean _tmpIs_record;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsRecord);
                        _tmpIs_record = _tmp != 0;
                        _item.is_record = _tmpIs_record;
                        final boolean _tmpIs_favor;
                        final int _tmp_1;
                        // is_favor is necessarily non-zero for every row here because of the WHERE
                        // clause, so this flag reads true for each returned item.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavor);
                        _tmpIs_favor = _tmp_1 != 0;
                        _item.is_favor = _tmpIs_favor;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the parameterless pooled query once the LiveData has been garbage
                // collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
