/*
 * Supplies the SQLite side of MoonVideoDb for Room. It creates the local_video, video_record and
 * keyword tables and checks their shape against what the entities expect. It also hands out one
 * lazily built DAO of each kind. createOpenHelper wraps a RoomOpenHelper delegate in the
 * configured open-helper factory. Room calls createAllTables when the file is first made and
 * validateMigration after a migration. onOpen stores the database and starts the invalidation
 * tracker over the same three tables. clearAllTables empties all three in one transaction.
 */
package com.android.moonvideo.core.data;

import com.android.moonvideo.search.model.KeywordDao;
import com.android.moonvideo.search.model.KeywordDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.moonvideo.review.model.LocalVideoDao;
import com.android.moonvideo.review.model.LocalVideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.record.VideoRecordDao;
import app.record.VideoRecordDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoonVideoDb_Impl extends MoonVideoDb {
  // The DAO fields are read without a lock on the fast path of the getters below. volatile makes a
  // DAO built under the lock visible to other threads.
  public volatile LocalVideoDao localVideoDao;

  public volatile VideoRecordDao videoRecordDao;

  public volatile KeywordDao keywordDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version and must match version = 1 in
    // MoonVideoDb's @Database annotation.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is assigned by SQLite. path may be null, and the unique index on the next line
        // rejects a second row with the same non-null path.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `create_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_local_video_path` ON `local_video` (`path`)");
        // The primary key is the pair (video_type, video_id), so one row per video holds both its
        // history flag and its favourite flag, each with its own timestamp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_record` (`video_type` TEXT NOT NULL, `video_id` TEXT NOT NULL, `site_id` TEXT, `episode_id` TEXT, `title` TEXT, `cover` TEXT, `record_subtitle` TEXT, `tips` TEXT, `year` TEXT, `episode_num` INTEGER NOT NULL, `seek_to` INTEGER NOT NULL, `record_ts` INTEGER NOT NULL, `favor_ts` INTEGER NOT NULL, `is_record` INTEGER NOT NULL, `is_favor` INTEGER NOT NULL, PRIMARY KEY(`video_type`, `video_id`))");
        // The keyword text is the primary key, so saving the same keyword again targets the
        // existing row and does not add a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `keyword` (`timestamp` INTEGER NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
        // Room keeps the schema identity in this table. The value inserted below must equal the
        // first hash string passed to RoomOpenHelper further down, or Room refuses to open the
        // database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6259a0e87e285b2ca4a1477cf92d03c1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped, and their indexes go with them. Room calls this
        // before createAllTables when it rebuilds the schema destructively.
        _db.execSQL("DROP TABLE IF EXISTS `local_video`");
        _db.execSQL("DROP TABLE IF EXISTS `video_record`");
        _db.execSQL("DROP TABLE IF EXISTS `keyword`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder, so the loop is
        // skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before user callbacks run,
        // so both already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the TableInfo that the entity expects. The last Column argument is the
        // column's position in the primary key, with 0 meaning none. For example, video_type is 1
        // and video_id is 2 below, matching PRIMARY KEY(video_type, video_id).
        final HashMap<String, TableInfo.Column> _columnsLocalVideo = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalVideo.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsLocalVideo.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalVideo = new HashSet<TableInfo.Index>(1);
        // This expects a unique index on path, matching the CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesLocalVideo.add(new TableInfo.Index("index_local_video_path", true, Arrays.asList("path")));
        final TableInfo _infoLocalVideo = new TableInfo("local_video", _columnsLocalVideo, _foreignKeysLocalVideo, _indicesLocalVideo);
        // TableInfo.read inspects the table as it exists on disk. Any difference in columns,
        // foreign keys or indexes throws, and opening the database fails.
        final TableInfo _existingLocalVideo = TableInfo.read(_db, "local_video");
        if (! _infoLocalVideo.equals(_existingLocalVideo)) {
          throw new IllegalStateException("Migration didn't properly handle local_video(com.android.moonvideo.review.model.LocalVideo).\n"
                  + " Expected:\n" + _infoLocalVideo + "\n"
                  + " Found:\n" + _existingLocalVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoRecord = new HashMap<String, TableInfo.Column>(15);
        _columnsVideoRecord.put("video_type", new TableInfo.Column("video_type", "TEXT", true, 1));
        _columnsVideoRecord.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 2));
        _columnsVideoRecord.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0));
        _columnsVideoRecord.put("episode_id", new TableInfo.Column("episode_id", "TEXT", false, 0));
        _columnsVideoRecord.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVideoRecord.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsVideoRecord.put("record_subtitle", new TableInfo.Column("record_subtitle", "TEXT", false, 0));
        _columnsVideoRecord.put("tips", new TableInfo.Column("tips", "TEXT", false, 0));
        _columnsVideoRecord.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsVideoRecord.put("episode_num", new TableInfo.Column("episode_num", "INTEGER", true, 0));
        _columnsVideoRecord.put("seek_to", new TableInfo.Column("seek_to", "INTEGER", true, 0));
        _columnsVideoRecord.put("record_ts", new TableInfo.Column("record_ts", "INTEGER", true, 0));
        _columnsVideoRecord.put("favor_ts", new TableInfo.Column("favor_ts", "INTEGER", true, 0));
        _columnsVideoRecord.put("is_record", new TableInfo.Column("is_record", "INTEGER", true, 0));
        _columnsVideoRecord.put("is_favor", new TableInfo.Column("is_favor", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoRecord = new TableInfo("video_record", _columnsVideoRecord, _foreignKeysVideoRecord, _indicesVideoRecord);
        final TableInfo _existingVideoRecord = TableInfo.read(_db, "video_record");
        if (! _infoVideoRecord.equals(_existingVideoRecord)) {
          throw new IllegalStateException("Migration didn't properly handle video_record(com.android.moonvideo.videorecord.model.VideoRecord).\n"
                  + " Expected:\n" + _infoVideoRecord + "\n"
                  + " Found:\n" + _existingVideoRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsKeyword = new HashMap<String, TableInfo.Column>(2);
        _columnsKeyword.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsKeyword.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyword = new TableInfo("keyword", _columnsKeyword, _foreignKeysKeyword, _indicesKeyword);
        final TableInfo _existingKeyword = TableInfo.read(_db, "keyword");
        if (! _infoKeyword.equals(_existingKeyword)) {
          throw new IllegalStateException("Migration didn't properly handle keyword(com.android.moonvideo.search.model.KeywordItem).\n"
                  + " Expected:\n" + _infoKeyword + "\n"
                  + " Found:\n" + _existingKeyword);
        }
      }
    }, "6259a0e87e285b2ca4a1477cf92d03c1", "39263b6cafc09dcfa8174503758159b2");
    // The file name comes from the Room configuration, which is the name given to
    // Room.databaseBuilder in MoonVideoDb.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers of these table names are notified when rows in them change, so the list must name
    // every entity table.
    return new InvalidationTracker(this, "local_video","video_record","keyword");
  }

  @Override
  public void clearAllTables() {
    // Running this on the main thread throws unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The three DELETEs share one transaction, so either all tables are emptied or none are.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_video`");
      _db.execSQL("DELETE FROM `video_record`");
      _db.execSQL("DELETE FROM `keyword`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a DELETE throws. The
      // checkpoint and VACUUM that follow reclaim the freed space.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, and a caller's outer transaction may still be
      // open here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalVideoDao getLocalVideoDao() {
    // The unlocked read is the fast path. The second null check inside synchronized(this) ensures
    // that racing threads build only one DAO per database.
    if (localVideoDao != null) {
      return localVideoDao;
    } else {
      synchronized(this) {
        if(localVideoDao == null) {
          localVideoDao = new LocalVideoDao_Impl(this);
        }
        return localVideoDao;
      }
    }
  }

  @Override
  public VideoRecordDao getVideoRecordDao() {
    if (videoRecordDao != null) {
      return videoRecordDao;
    } else {
      synchronized(this) {
        if(videoRecordDao == null) {
          videoRecordDao = new VideoRecordDaoImpl(this);
        }
        return videoRecordDao;
      }
    }
  }

  @Override
  public KeywordDao getKeywordDao() {
    if (keywordDao != null) {
      return keywordDao;
    } else {
      synchronized(this) {
        if(keywordDao == null) {
          keywordDao = new KeywordDao_Impl(this);
        }
        return keywordDao;
      }
    }
  }
}
