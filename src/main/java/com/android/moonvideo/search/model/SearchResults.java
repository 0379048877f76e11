/*
 * Parses a search response object into a total count, a toTime string, a list of ResourceItem
 * results and a list of per-channel VideoTypeItem filters. It is reached through
 * SearchResultsAdapter.
 */
package com.android.moonvideo.search.model;

import app.params.JsonModel;
import app.util.JsonReaderUtils;

import com.android.moonvideo.mainpage.model.ResourceItem;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(SearchResultsAdapter.class)
public class SearchResults implements JsonModel {

    public int total;

    public String toTime;

    public List<ResourceItem> resources;

    public List<VideoTypeItem> videoTypeItems;

    public SearchResults() {
        resources = new ArrayList<>(4);
        videoTypeItems = new ArrayList<>(4);
    }

    /**
     * Expects the current token to be an object. Unknown keys are skipped. The JSON key
     * videoTypeTotalItems fills videoTypeItems.
     */
    public void parseFromJson(JsonReader reader) throws IOException {

        reader.beginObject();

        String name;

        while (reader.hasNext()) {
            name = reader.nextName();

            if (JsonReaderUtils.nameEqualsScalar("toTime", name, reader)) {
                toTime = reader.nextString();
            } else if ("resources".equals(name)) {
                // A resources value that is not an array is skipped, and the list stays empty.
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();

                    ResourceItem resourceItem;

                    while (reader.hasNext()) {
                        resourceItem = new ResourceItem();
                        resourceItem.parseFromJson(reader);
                        resources.add(resourceItem);
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if ("videoTypeTotalItems".equals(name)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();

                    VideoTypeItem videoTypeItem;

                    while (reader.hasNext()) {
                        videoTypeItem = new VideoTypeItem();
                        videoTypeItem.parseFromJson(reader);
                        videoTypeItems.add(videoTypeItem);
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if ("total".equals(name)) {
                // If nextInt rejects the value (for example "12a"), skipValue moves past it and
                // total stays 0.
                try {
                    total = reader.nextInt();
                } catch (NumberFormatException e) {
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }
}
