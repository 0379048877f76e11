/*
 * Reads one page of videos from a JSON object. The "toTime" string goes into toTime, and the
 * "resources" array is parsed in order, one ResourceItem per element, into resources. Other keys
 * are skipped, and so is a "resources" value that is not an array. Gson uses this class through
 * ResourceItemListAdapter.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.ResourceItemListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(ResourceItemListAdapter.class)
public class ResourceItemList implements JsonModel {
    public List<ResourceItem> resources = new ArrayList<>(24);
    /**
     * Stays null when the response has no toTime key.
     */
    public String toTime;

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("toTime", nextName, reader)) {
                toTime = reader.nextString();
            } else if ("resources".equals(nextName)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ResourceItem item = new ResourceItem();
                        item.parseFromJson(reader);
                        resources.add(item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
