/*
 * Describes one playback site: its id, icon URLs, PlayConfig entries with request header maps, the
 * available resolutions and SSL entries. SiteInfo.parseFromJson walks the object's keys and builds
 * each nested list by calling the element type's own parseFromJson. It reuses UrlItem.Resolution
 * for resolutions and SSL for ssls. Several keys are read only to advance the reader and are not
 * kept. Lists are appended to, so a repeated key or a second parse of the same instance adds to
 * earlier entries.
 */
package com.android.moonvideo.detail.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteInfo implements JsonModel {

    public String id = "";
    public String normalIconUrl = "";
    public String selectedIconUrl = "";

    /**
     * Each list starts empty and stays empty when its key is missing or holds something other than
     * an array.
     */
    public List<PlayConfig> playConfigs = new ArrayList<>();

    public List<UrlItem.Resolution> resolutions = new ArrayList<>();

    public List<SSL> ssls = new ArrayList<>(4);

    /**
     * Per-site play settings: configType plus three header maps, each filled from a JSON object of
     * string values.
     */
    public static class PlayConfig implements JsonModel {
        public int configType;
        /**
         * A key repeated within one JSON object keeps its last value, and HashMap keeps no key
         * order.
         */
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> metaHeaders = new HashMap<>();
        public Map<String, String> m3u8Headers = new HashMap<>();

        @Override
        public void parseFromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("configType", name, reader)) {
                    configType = reader.nextInt();
                } else if (JsonReaderUtils.nameEqualsNotNull("sourceType", name, reader)) {
                    // These typed reads only advance past values that are not stored; a value of
                    // an incompatible type, such as an object where nextInt expects a number,
                    // makes the read throw instead of being skipped.
                    reader.nextInt();
                } else if (JsonReaderUtils.nameEqualsNotNull("metaUrlExpression", name, reader)) {
                    reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("metaRequestIgnoreExpression", name, reader)) {
                    reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("keepCookie", name, reader)) {
                    reader.nextBoolean();
                } else if (JsonReaderUtils.nameEqualsNotNull("headers", name, reader)) {
                    // Only an object is walked, and any other value is skipped; each header value
                    // is read with nextString, so a nested object or array as a value throws.
                    if (JsonReaderUtils.isBeginObject(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            String value = reader.nextString();
                            headers.put(key, value);
                        }
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                } else if (JsonReaderUtils.nameEqualsNotNull("metaHeaders", name, reader)) {
                    // Same handling as headers, into metaHeaders.
                    if (JsonReaderUtils.isBeginObject(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            String value = reader.nextString();
                            metaHeaders.put(key, value);
                        }
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                } else if (JsonReaderUtils.nameEqualsNotNull("metaContentIgnoreExpression", name, reader)) {
                    reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("m3u8Headers", name, reader)) {
                    // Same handling again, into m3u8Headers.
                    if (JsonReaderUtils.isBeginObject(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            String value = reader.nextString();
                            m3u8Headers.put(key, value);
                        }
                        reader.endObject();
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

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("id", name, reader)) {
                id = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("url", name, reader)) {
                // url, analysisTimeoutSeconds, status, analysisType, maxRetryCount and dyScript
                // are read and dropped; only id, the icon URLs and the three lists are kept.
                reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("normalIconUrl", name, reader)) {
                normalIconUrl = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("selectedIconUrl", name, reader)) {
                selectedIconUrl = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("playConfigs", name, reader)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        PlayConfig config = new PlayConfig();
                        config.parseFromJson(reader);
                        playConfigs.add(config);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("resolutions", name, reader)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Resolutions use UrlItem's nested parser, which keeps only value and
                        // desc.
                        UrlItem.Resolution resolution = new UrlItem.Resolution();
                        resolution.parseFromJson(reader);
                        resolutions.add(resolution);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("analysisTimeoutSeconds", name, reader)) {
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("status", name, reader)) {
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("analysisType", name, reader)) {
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("maxRetryCount", name, reader)) {
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("ssls", name, reader)) {
                // Each SSL entry parses its own object; domain checks against it happen later
                // through SSL.matchesDomain.
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SSL ssl = new SSL();
                        ssl.parseFromJson(reader);
                        ssls.add(ssl);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("dyScript", name, reader)) {
                reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
