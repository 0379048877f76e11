/*
 * Parses one home-page column object: its title, the channel id it jumps to, a nested filter and
 * an array of ResourceItem entries. layoutType and videoType are read and discarded. Names it does
 * not know go to readExtraField, which subclasses override to claim extra fields before the value
 * would be skipped.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelItem implements JsonModel {

    public String         columnName    = "";
    public int            jumpChannelId;
    public ChannelFilter  channelFilter = new ChannelFilter();
    /**
     * Filled in parse order and never cleared, so parsing into the same instance twice appends.
     */
    public List<ResourceItem> resources   = new ArrayList<>(6);

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("columnName", name, jsonReader)) {
                columnName = jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("jumpChannelId", name, jsonReader)) {
                jumpChannelId = jsonReader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("layoutType", name, jsonReader)) {
                // The value is consumed even though it is unused, which keeps the reader
                // positioned at the next name.
                jsonReader.nextInt(); // layout type
            } else if (JsonReaderUtils.nameEqualsNotNull("videoType", name, jsonReader)) {
                jsonReader.nextInt(); // video type
            } else if (JsonReaderUtils.nameEqualsNotNull("channelFilter", name, jsonReader)) {
                channelFilter.parseFromJson(jsonReader);
            } else if (JsonReaderUtils.nameEqualsNotNull("resources", name, jsonReader)) {
                // A resources value that is not an array is skipped and leaves the list empty.
                if (JsonReaderUtils.isBeginArray(jsonReader)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        ResourceItem resourceItem = new ResourceItem();
                        resourceItem.parseFromJson(jsonReader);
                        resources.add(resourceItem);
                    }
                    jsonReader.endArray();
                } else {
                    jsonReader.skipValue();
                }
            } else if (!readExtraField(name, jsonReader)) {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Returns false here, so every unknown field is skipped; ChannelItem2 overrides it to read its
     * own fields.
     */
    public boolean readExtraField(String name, JsonReader jsonReader) throws IOException {
        return false;
    }
}
