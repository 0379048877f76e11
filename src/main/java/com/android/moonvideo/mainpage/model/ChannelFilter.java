/*
 * Reads one filter object into key, name and value strings. Any other field is skipped unless a
 * subclass claims it through readExtraField.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

/**
 * 筛选器
 */
public class ChannelFilter implements JsonModel {
    public String key   = "";
    public String name  = "";
    public String value = "";

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // Known names are matched first, so a subclass cannot take over key, name or value
            // through readExtraField.
            if (JsonReaderUtils.nameEqualsNotNull("key", name, jsonReader)) {
                key = jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("name", name, jsonReader)) {
                this.name = jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("value", name, jsonReader)) {
                value = jsonReader.nextString();
            } else if (!readExtraField(name, jsonReader)) {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Hook for subclasses. Return true only after consuming the field's value, because false makes
     * the caller skip the value and true leaves the reader where the hook left it.
     */
    public boolean readExtraField(String name, JsonReader jsonReader) throws IOException {
        return false;
    }
}
