package com.android.moonvideo.review.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The unique index on path makes a REPLACE insert of an already stored path remove the old row
 * rather than add a duplicate.
 */
@Entity(tableName = "local_video", indices = {@Index(value = {"path"},unique = true) })
public class LocalVideo implements MultiItemEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String path;
    public long create_time;

    public LocalVideo() {
    }

    public LocalVideo(String path, long create_time) {
        this.path = path;
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
