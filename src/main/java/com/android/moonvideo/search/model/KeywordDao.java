/*
 * Room DAO for the keyword history table. It can insert a keyword, trim the table to its newest
 * entries, clear the table, or observe all rows, newest first.
 */
package com.android.moonvideo.search.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KeywordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KeywordItem item);

    /**
     * Keeps only the rows whose timestamp is among the 10 largest and deletes the rest. It is
     * meant to be run after inserts.
     */
    @Query("DELETE FROM keyword where timestamp NOT IN (SELECT timestamp from keyword ORDER BY timestamp DESC LIMIT 10)")
    void deleteKeywordsIfNeeded();

    @Query("DELETE FROM keyword")
    void deleteAllKeywords();

    @Query("SELECT * FROM keyword ORDER BY timestamp DESC")
    LiveData<List<KeywordItem>> getKeywords();
}
