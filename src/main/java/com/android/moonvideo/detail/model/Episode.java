/*
 * Holds one episode of a video, filled from JSON by parseFromJson and shown in a multi-type list
 * through getItemType. Unknown keys are skipped, and missing ones keep their empty or zero
 * defaults. copy duplicates the parsed fields only. makeKey builds a key from videoType, a
 * caller-supplied videoId and episode, and caches it.
 */
package com.android.moonvideo.detail.model;

import android.text.TextUtils;

import app.params.JsonModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

public class Episode implements JsonModel, MultiItemEntity {

    public String albumTitle = "";
    public String date = "";
    public String episodeId = "";
    public String episode = "";
    public String siteId = "";
    public String title = "";
    public String url = "";
    public String msg = "";
    public int videoType;
    /**
     * Set outside parsing; getItemType returns 3 for a highlighted episode unless videoType is 2.
     */
    public boolean highlighted = false;
    /**
     * Null until makeKey first runs; copy does not carry it over.
     */
    public String cachedKey;

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Every recognised key is read as a string except videoType, which is read with nextInt.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("albumTitle", name, reader)) {
                albumTitle = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("date", name, reader)) {
                date = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("episodeId", name, reader)) {
                episodeId = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("episode", name, reader)) {
                episode = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("siteId", name, reader)) {
                siteId = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("title", name, reader)) {
                title = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("url", name, reader)) {
                url = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("msg", name, reader)) {
                msg = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("videoType", name, reader)) {
                videoType = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public int getItemType() {
        // Type 2 wins over highlighting: videoType 2 gives 1 even when highlighted is true;
        // otherwise highlighted gives 3 and everything else gives 0.
        if ("2".equals(String.valueOf(videoType))) {
            return 1;
        }
        return highlighted ? 3 : 0;
    }

    public Episode copy() {
        // Only the parsed fields are copied; the copy starts with highlighted false and cachedKey
        // null, so it builds its own key on the first makeKey call.
        Episode copies = new Episode();
        copies.albumTitle = albumTitle;
        copies.date = date;
        copies.episodeId = episodeId;
        copies.episode = episode;
        copies.siteId = siteId;
        copies.title = title;
        copies.url = url;
        copies.msg = msg;
        copies.videoType = videoType;
        return copies;
    }

    /**
     * The key is built once and cached, so a later change to videoType, episode or videoId is
     * not reflected. Example: videoType 2, videoId "30001", episode "5" gives "2300015".
     */
    public String makeKey(String videoId) {
        if (TextUtils.isEmpty(cachedKey)) {
            StringBuilder builder = new StringBuilder();
            builder.append(videoType).append(videoId).append(episode);
            cachedKey = builder.toString();
        }
        return cachedKey;
    }
}
