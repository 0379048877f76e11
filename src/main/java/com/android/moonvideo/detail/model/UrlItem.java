/*
 * Describes one playable stream: its URL, format, size, duration, source type, resolution and the
 * header maps to send with requests. parseFromJson fills these from a JSON object and hands the
 * resolution block to the nested Resolution parser. episode, priority and rank are not touched by
 * parsing and keep their defaults until assigned elsewhere. toString renders the parsed values on
 * separate lines for logging, and isM3U8Type classifies the stream by sourceType.
 */
package com.android.moonvideo.detail.model;

import androidx.annotation.NonNull;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlItem implements JsonModel {
    public String url = "";
    public String format = "";
    /**
     * Null after parsing; parseFromJson does not set it.
     */
    public Episode episode;
    public Resolution resolution = new Resolution();
    public Map<String, String> requestHeaders = new HashMap<>(4);
    public Map<String, String> segRequestHeaders = new HashMap<>(4);
    public int sourceType;
    public long duration;
    public long totalSize;
    /**
     * priority and rank stay 0 unless a caller assigns them.
     */
    public int priority;
    public int rank;

    public UrlItem() {
    }

    public static class Resolution implements JsonModel {
        public String value = "";
        public String desc = "";
        /**
         * Parsing does not read this flag, so it stays false unless a caller sets it.
         */
        public boolean isDefault;

        @Override
        public void parseFromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("value", name, reader)) {
                    value = reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("desc", name, reader)) {
                    desc = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }

        @NonNull
        @Override
        public String toString() {
            // Produces e.g. "value = 720, desc = HD" for value "720" and desc "HD".
            StringBuilder sb = new StringBuilder();
            sb.append("value = ").append(value)
                    .append(", desc = ").append(desc);
            return sb.toString();
        }
    }

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("url", name, reader)) {
                url = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("totalSize", name, reader)) {
                // nextLong lets sizes and durations exceed the int range; both stay 0 when absent.
                totalSize = reader.nextLong();
            } else if (JsonReaderUtils.nameEqualsNotNull("format", name, reader)) {
                format = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("resolution", name, reader)) {
                // Parses into the existing Resolution object, so a missing resolution key leaves
                // value and desc empty.
                resolution.parseFromJson(reader);
            } else if (JsonReaderUtils.nameEqualsNotNull("duration", name, reader)) {
                duration = reader.nextLong();
            } else if (JsonReaderUtils.nameEqualsNotNull("sourceType", name, reader)) {
                sourceType = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("requestHeaders", name, reader)) {
                // No isBeginObject check guards this branch: the value must be a JSON object or
                // beginObject throws, and each header value must be readable by nextString.
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    String value = reader.nextString();
                    requestHeaders.put(key, value);
                }
                reader.endObject();
            } else if (JsonReaderUtils.nameEqualsNotNull("segRequestHeaders", name, reader)) {
                // Same requirement as requestHeaders: an object whose values nextString accepts.
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    String value = reader.nextString();
                    segRequestHeaders.put(key, value);
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field ends with a comma and newline; e.g. url "u" and format "f" start the text as
        // "url: u,\nformat: f,\n".
        sb.append("url: ").append(url).append(",\n");
        sb.append("format: ").append(format).append(",\n");
        sb.append("totalSize: ").append(totalSize).append(",\n");
        sb.append("duration: ").append(duration).append(",\n");
        sb.append("sourceType: ").append(sourceType).append(",\n");
        sb.append("resolution: ").append(resolution.toString()).append(",\n");
        sb.append("requestHeaders ======> ");
        // Entries come out in HashMap iteration order, each as "key: k, value: v;" followed by
        // three spaces; an empty map prints only its label.
        Set<Map.Entry<String, String>> requestHeaderEntrys = requestHeaders.entrySet();
        for (Map.Entry<String, String> map : requestHeaderEntrys) {
            sb.append("key: ").append(map.getKey())
                    .append(", value: ").append(map.getValue());
            sb.append(";");
            sb.append("   ");
        }

        sb.append("segRequestHeaders ======> ");
        Set<Map.Entry<String, String>> segRequestHeaderEntrys = segRequestHeaders.entrySet();
        for (Map.Entry<String, String> map : segRequestHeaderEntrys) {
            sb.append("key: ").append(map.getKey())
                    .append(", value: ").append(map.getValue());
            sb.append(";");
            sb.append("   ");
        }
        return sb.toString();
    }

    /**
     * Source type 1 is an HLS (m3u8) stream; any other value, including the default 0, is not.
     */
    public boolean isM3U8Type() {
        return 1 == sourceType;
    }
}
