/*
 * One channel filter from a search response: a channel id, a display name and a result count,
 * parsed field by field from a JSON object.
 */
package com.android.moonvideo.search.model;

import app.params.JsonModel;
import app.util.JsonReaderUtils;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class VideoTypeItem implements JsonModel {

    public String channelId;
    public String filterName;
    public int total;

    /**
     * The strings start empty, so an absent field leaves "" rather than null.
     */
    public VideoTypeItem() {
        channelId = "";
        filterName = "";
    }

    public void parseFromJson(JsonReader reader) throws IOException {

        reader.beginObject();

        String name;

        while (reader.hasNext()) {
            name = reader.nextName();

            if (JsonReaderUtils.nameEqualsScalar("channelId", name, reader)) {
                channelId = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsScalar("filterName", name, reader)) {
                filterName = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsScalar("videoType", name, reader)) {
                reader.nextString();
            } else if ("total".equals(name)) {
                // A value that nextInt rejects is skipped, leaving total at 0.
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
