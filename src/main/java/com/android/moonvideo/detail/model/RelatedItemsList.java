/*
 * Parses a top-level JSON array of RelatedItem groups, then flattens them into items, one list
 * where each group's header is followed by its resources. The flattening runs after the array is
 * fully read, so it sees every group.
 */
package com.android.moonvideo.detail.model;

import app.params.JsonModel;

import com.android.moonvideo.detail.model.adapter.RelatedItemsListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.android.moonvideo.mainpage.model.BaseResourceItem;

@JsonAdapter(RelatedItemsListAdapter.class)
public class RelatedItemsList implements JsonModel {

    public List<RelatedItem> relatedItems = new ArrayList<>(2);

    public List<BaseResourceItem> items = new ArrayList<>(16);

    public void parseFromJson(JsonReader reader) throws IOException {
        if (JsonReaderUtils.isBeginArray(reader)) {
            reader.beginArray();
            while (reader.hasNext()) {
                RelatedItem relatedItem = new RelatedItem();
                relatedItem.parseFromJson(reader);
                relatedItems.add(relatedItem);
            }
            reader.endArray();
        } else {
            reader.skipValue();
        }

        // Groups with no resources are dropped along with their header; e.g. groups holding 3 and
        // 0 resources give items of size 4: one header followed by three resources.
        for (RelatedItem item : relatedItems) {
            if (item.resources.size() > 0) {
                items.add(item.relativeInfo);
                items.addAll(item.resources);
            }
        }
    }
}
