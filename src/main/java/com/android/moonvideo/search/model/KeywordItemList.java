/*
 * Holds the keyword items parsed from a JSON array, and Gson is routed to KeywordItemListAdapter
 * for this type.
 */
package com.android.moonvideo.search.model;

import app.params.JsonModel;
import app.util.JsonReaderUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(KeywordItemListAdapter.class)
public class KeywordItemList implements JsonModel {

    public List<KeywordItem> items;

    public KeywordItemList() {
        items = new ArrayList<>(8);
    }

    /**
     * Each array element is handed to KeywordItem.parseFromJson, so elements may be strings or
     * objects. A non-array value is skipped and leaves the list empty.
     */
    public void parseFromJson(JsonReader reader) throws IOException {

        if (JsonReaderUtils.isBeginArray(reader)) {
            reader.beginArray();

            KeywordItem item;

            while (reader.hasNext()) {
                item = new KeywordItem();

                item.parseFromJson(reader);

                items.add(item);
            }

            reader.endArray();
        } else {
            reader.skipValue();
        }
    }
}
