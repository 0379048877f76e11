/*
 * Implements KeywordDao on top of a RoomDatabase. An insertion adapter binds a KeywordItem into an
 * INSERT OR REPLACE statement. Two shared statements run the trim delete and the clear-all delete.
 * Each write runs inside its own transaction. getKeywords wraps the select in a
 * ComputableLiveData, which queries again on the database's query executor whenever the keyword
 * table is invalidated.
 */
package com.android.moonvideo.search.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class KeywordDao_Impl implements KeywordDao {
    /**
     * Database that every statement, transaction and query here goes through.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfKeywordItem;

    /**
     * A SharedSQLiteStatement compiles its SQL once and lends it out through acquire and release,
     * so repeated calls reuse a single statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteKeywordsIfNeeded;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllKeywords;

    public KeywordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKeywordItem = new EntityInsertionAdapter<KeywordItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `keyword`(`timestamp`,`keyword`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KeywordItem value) {
                // Bind indexes start at 1 and follow the column order timestamp, keyword in the
                // INSERT text above.
                stmt.bindLong(1, value.timestamp);
                // Null keywords are bound as SQL NULL, because bindString does not accept null.
                if (value.keyword == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.keyword);
                }
            }
        };
        this.__preparedStmtOfDeleteKeywordsIfNeeded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM keyword where timestamp NOT IN (SELECT timestamp from keyword ORDER BY timestamp DESC LIMIT 10)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllKeywords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM keyword";
                return _query;
            }
        };
    }

    @Override
    public void insert(KeywordItem item) {
        // If insert throws, endTransaction runs without setTransactionSuccessful and rolls back.
        // Otherwise the write is committed.
        __db.beginTransaction();
        try {
            __insertionAdapterOfKeywordItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteKeywordsIfNeeded() {
        // The statement is acquired before the transaction starts and released after it ends.
        // Releasing it in finally returns it even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeywordsIfNeeded.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteKeywordsIfNeeded.release(_stmt);
        }
    }

    @Override
    public void deleteAllKeywords() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllKeywords.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllKeywords.release(_stmt);
        }
    }

    @Override
    public LiveData<List<KeywordItem>> getKeywords() {
        final String _sql = "SELECT * FROM keyword ORDER BY timestamp DESC";
        // The query has no placeholders, so it is acquired with 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute runs on the query executor while the LiveData is active, and runs again after
        // each invalidate().
        return new ComputableLiveData<List<KeywordItem>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<KeywordItem> compute() {
                // The observer is created and registered only on the first compute. The table name
                // "keyword" must match the table that is queried, or changes will not trigger a
                // refresh. A weak observer keeps the tracker from holding this LiveData alive.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("keyword") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Runs the query again on every compute, using the same RoomSQLiteQuery.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Throws IllegalArgumentException if either column is missing from the result.
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
                    final int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
                    // The list is sized to the row count up front, so it does not need to grow
                    // while rows are added.
                    final List<KeywordItem> _result = new ArrayList<KeywordItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final KeywordItem _item;
                        _item = new KeywordItem();
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.timestamp = _tmpTimestamp;
                        final String _tmpKeyword;
                        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
                        _item.keyword = _tmpKeyword;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it is freed even if reading a row
                    // throws.
                    _cursor.close();
                }
            }

            // _statement is reused on every recompute, so it cannot be released after one query.
            // It is returned to the pool only when this object is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
