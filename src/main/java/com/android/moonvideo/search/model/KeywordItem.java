/*
 * Room entity for a search keyword that doubles as a list item: it parses itself from JSON and
 * picks its adapter view type from the highlighted flag.
 */
package com.android.moonvideo.search.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.params.JsonModel;
import app.util.JsonReaderUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

@Entity(tableName = "keyword")
public class KeywordItem implements JsonModel, MultiItemEntity {

    /**
     * The keyword is the primary key, so each keyword has a single row in the keyword table.
     */
    @NonNull
    @PrimaryKey
    public String keyword;

    public long timestamp;

    /**
     * Not stored by Room; it only picks the view type in getItemType.
     */
    @Ignore
    public boolean highlighted;

    /**
     * Room's constructor; keyword starts empty and timestamp is stamped at construction time.
     */
    public KeywordItem() {
        this.keyword = "";
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Room ignores this constructor and uses the no-arg one.
     */
    @Ignore
    public KeywordItem(@NonNull String keyword) {
        this.keyword = keyword;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Accepts either an object or a bare string: {"keyword":"abc","n":1} and "abc" both give
     * keyword "abc". Any other token is skipped, and the keyword keeps its previous value.
     */
    public void parseFromJson(JsonReader reader) throws IOException {

        if (JsonReaderUtils.isBeginObject(reader)) {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonReaderUtils.nameEqualsScalar("keyword", name, reader)) {
                    keyword = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } else if (reader.peek() == JsonToken.STRING) {
            keyword = reader.nextString();
        } else {
            reader.skipValue();
        }
    }

    @Override
    public int getItemType() {
        return highlighted ? TYPE_HIGHLIGHTED : TYPE_NORMAL;
    }

    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_HIGHLIGHTED = 1;
}
