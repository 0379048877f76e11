/*
 * Room data access implementation for local_video. Both insert methods go through one shared
 * insertion adapter inside a transaction on the same database. The read wraps a bound query in a
 * ComputableLiveData that re-runs it on the query executor whenever the local_video table is
 * invalidated, so any insert made here makes an observed list reload.
 */
package com.android.moonvideo.review.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LocalVideoDao_Impl implements LocalVideoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LocalVideo> __insertionAdapterOfLocalVideo;

  public LocalVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalVideo = new EntityInsertionAdapter<LocalVideo>(__db) {
      @Override
      public void bind(SupportSQLiteStatement inStmt, LocalVideo value) {
        // Together with nullif(?, 0) in the SQL, an id of 0 becomes NULL so SQLite assigns a fresh
        // rowid; a non-zero id targets that row and REPLACE overwrites it.
        inStmt.bindLong(1, value.getId());
        if (value.getPath() == null) {
          inStmt.bindNull(2);
        } else {
          inStmt.bindString(2, value.getPath());
        }
        inStmt.bindLong(3, value.getCreate_time());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `local_video`(`id`,`path`,`create_time`) VALUES (nullif(?, 0),?,?)";
      }
    };
  }

  @Override
  public void bulkInsert(List<LocalVideo> localVideos) {
    // setTransactionSuccessful is reached only if every row was inserted; otherwise endTransaction
    // rolls the whole batch back, so a list is stored all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalVideo.insert(localVideos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LocalVideo>> getLocalVideo(int lastPageId, int pageSize) {
    // The addition runs in SQLite's 64-bit integers, so the fragment's call with 0 and
    // Integer.MAX_VALUE bounds ids at 2147483647 with no Java int overflow.
    final String _sql = "SELECT * FROM local_video WHERE id > ? AND id <= ? + ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastPageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastPageId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    // Runs compute on the query executor once observed and again after each invalidate, posting
    // each result to observers.
    return new ComputableLiveData<List<LocalVideo>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<LocalVideo> compute() {
        // The observer is made on the first compute and held in this field because the tracker
        // keeps it only weakly; any write to local_video then calls invalidate.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("local_video") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final List<LocalVideo> _result = new ArrayList<LocalVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalVideo _item;
            _item = new LocalVideo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final long _tmpCreate_time;
            _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreate_time(_tmpCreate_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound statement is kept for every re-run and only returned to the pool when this
        // object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void insert(LocalVideo localVideo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalVideo.insert(localVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
