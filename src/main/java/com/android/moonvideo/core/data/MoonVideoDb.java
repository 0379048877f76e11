/*
 * Declares the Room database over three entity tables and exposes one DAO per table. getInstance
 * creates a single shared instance, and callers reach every DAO through it.
 */
package com.android.moonvideo.core.data;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.moonvideo.search.model.KeywordDao;

import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.model.LocalVideoDao;
import com.android.moonvideo.search.model.KeywordItem;

import app.record.VideoRecord;
import app.record.VideoRecordDao;

@Database(entities = {LocalVideo.class, VideoRecord.class, KeywordItem.class}, version = 1)
public abstract class MoonVideoDb extends RoomDatabase
{
	public static final String TAG = "MoonVideoDb";

	// An empty array that serves only as the monitor for first-time creation.
	public static final byte[] LOCK = new byte[0];
	public static MoonVideoDb instance;

	public abstract LocalVideoDao getLocalVideoDao();
	public abstract VideoRecordDao getVideoRecordDao();
	public abstract KeywordDao getKeywordDao();

	public static MoonVideoDb getInstance(Context context)
	{
		Log.d(TAG, "Getting the database");
		// The check, then the lock, then a second check mean that two threads arriving together
		// build only one database, and later calls skip the lock. The application context is used
		// so that the instance does not keep a caller's Activity alive.
		if(instance == null) {
			synchronized(LOCK)  {
				if(instance == null) {
					instance = Room.databaseBuilder(context.getApplicationContext(), MoonVideoDb.class, "moonvideo").build();
					Log.d(TAG, "Made new database");
				}
			}
		}

		return instance;
	}
}
