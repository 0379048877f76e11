/*
 * Holds the fields that every main-page list entry shares and fills them from JSON one key at a
 * time. The item type it reports lets a multi-type adapter pick a row layout, and subclasses
 * overwrite it.
 */
package com.android.moonvideo.mainpage.model;

import com.android.moonvideo.util.JsonUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class BaseResourceItem implements MultiItemEntity {
    public static final int ITEM_TYPE_SECTION_HEADER = 0;
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_FRAME_HOME = 2;
    public static final int ITEM_TYPE_FRAME_CHANNEL = 3;
    public static final int ITEM_TYPE_FRAME_DETAIL = 4;

    /**
     * These fields start as empty strings, so they stay non-null when the JSON lacks a key.
     */
    public String originUrl = "";
    public String title = "";
    public String videoId = "";

    public int getItemType() {
        return itemType;
    }

    public int videoType = 0;
    public int itemType = ITEM_TYPE_VIDEO;

    /**
     * Returns true after consuming the value of a matched key; on false the value is still unread,
     * and the caller must handle it.
     */
    public boolean read(String name, JsonReader reader) throws IOException {
        if (JsonUtil.equals("originUrl", name, reader)) {
            originUrl = reader.nextString();
            return true;
        } else if (JsonUtil.equals("title", name, reader)) {
            title = reader.nextString();
            return true;
        } else if (JsonUtil.equals("videoId", name, reader)) {
            videoId = reader.nextString();
            return true;
        } else if (JsonUtil.equals("videoType", name, reader)) {
            videoType = reader.nextInt();
            return true;
        } else {
            return false;
        }
    }
}
