/*
 * Holds one share payload and fills it from a JSON object with Gson's streaming reader, matching
 * keys one by one and skipping anything unknown.
 */
package com.android.moonvideo.share.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

public class ShareInfo implements JsonModel {
    public String content;
    public String notice;
    public String prompt;
    public int shareType = 0;
    public String title;
    public String url;

    /**
     * Zero means no share type was received, since both the field default and the constructor use
     * 0.
     */
    public boolean hasShareType() {
        return shareType != 0;
    }

    /**
     * Text fields start as empty strings, so any key the JSON lacks reads as an empty string after
     * parsing.
     */
    public ShareInfo() {
        content = "";
        notice = "";
        prompt = "";
        shareType = 0;
        title = "";
        url = "";
    }

    @Override
    public void parse(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The server key "p", not "prompt", fills the prompt field.
            if (JsonReaderUtils.nameEqualsNotNull("content", name, reader)) {
                this.content = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("notice", name, reader)) {
                this.notice = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("p", name, reader)) {
                this.prompt = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("shareType", name, reader)) {
                // A shareType the reader cannot turn into an int, such as 2.5, is skipped with
                // skipValue so the loop moves on to the next name, and the previous value is kept.
                try {
                    this.shareType = reader.nextInt();
                } catch (NumberFormatException ex) {
                    reader.skipValue();
                    ex.printStackTrace();
                }

            } else if (JsonReaderUtils.nameEqualsNotNull("title", name, reader)) {
                this.title = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("url", name, reader)) {
                this.url = reader.nextString();
            } else {
                // Unknown keys are skipped whole, nested objects included.
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
