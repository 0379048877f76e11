/*
 * Parses one video object, keeping thumbnailImage and tip and reading any fields shared with other
 * rows through the inherited logic.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;


/**
 * Video entry whose shared fields go through the inherited read first; only leftover keys reach the
 * checks below.
 */
public class ResourceItem extends BaseResourceItem implements JsonModel {
    public String thumbnailImage = "";
    public String tip = "";

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            // A true result from read counts as the value being handled, so the loop moves on to
            // the next key without reading that value again.
            if (read(nextName, reader)) continue;
            if (JsonReaderUtils.nameEqualsNotNull("rating", nextName, reader)) {
                // The rating value is consumed and thrown away. nextInt throws if the value cannot
                // be read as an int.
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("thumbnailImage", nextName, reader)) {
                thumbnailImage = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("tip", nextName, reader)) {
                tip = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("updateLabel", nextName, reader)) {
                // The updateLabel value is consumed but not stored.
                reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

}
