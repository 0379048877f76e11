/*
 * Gson adapter that writes a KeywordItemList as an array of {"keyword": ...} objects and reads one
 * back through KeywordItemList.parseFromJson.
 */
package com.android.moonvideo.search.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class KeywordItemListAdapter extends TypeAdapter<KeywordItemList> {

    @Override
    public void write(JsonWriter writer, KeywordItemList suggestModel) throws IOException {
        writer.beginArray();

        // Only the keyword is written; timestamp and highlighted are not serialized.
        for (KeywordItem item : suggestModel.items) {
            writer.beginObject();
            writer.name("keyword").value(item.keyword);
            writer.endObject();
        }

        writer.endArray();
    }

    @Override
    public KeywordItemList read(JsonReader reader) {
        KeywordItemList keywordItemList = new KeywordItemList();
        try {
            keywordItemList.parseFromJson(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keywordItemList;
    }
}
