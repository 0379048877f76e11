/*
 * Deserializes a play-URL response. readJson reads only the "b" field, passes its string through
 * EncrytTool.decode, and hands the resulting JSON text to parseData. parseData fills the URL and
 * resolution lists, two header maps, several integer and id fields, and the nested Request and
 * Server objects, skipping any key it does not know. Once the object is read, a nonzero sourceType
 * is copied onto every parsed URL item together with conduct and tsType. Gson reaches this class
 * through UrlItemsListAdapter, named in the JsonAdapter annotation.
 */
package com.android.moonvideo.detail.model;

import android.util.Log;

import app.params.JsonModel;

import com.android.moonvideo.detail.model.adapter.UrlItemsListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonAdapter(UrlItemsListAdapter.class)
public class UrlItemsList implements JsonModel {
    /**
     * parseData only appends to this list and the other collections and never clears them, so
     * parsing twice into the same instance accumulates entries.
     */
    public List<UrlItem> urls = new ArrayList<>(4);
    public List<UrlItem.Resolution> resolutions = new ArrayList<>(4);
    /**
     * Header name to value; HashMap.put means a name repeated in the JSON keeps its last value.
     */
    public Map<String, String> requestHeaders = new HashMap<>(4);
    public Map<String, String> segRequestHeaders = new HashMap<>(4);
    /**
     * Zero, the default when the key is absent, turns off the copy onto the URL items at the end
     * of parseData.
     */
    public int sourceType;
    public int conduct;
    public int tsType;
    public int opcode = 0;
    public String messageId = "";
    public String sessionId = "";
    public Request request = new Request();

    public Server server = new Server();
    /**
     * Holds the text returned by EncrytTool.decode for the last "b" field read; stays null when
     * the outer object has no "b".
     */
    public String bodyJson;

    /**
     * The outer value must be a JSON object, since beginObject throws otherwise; if "b" appears
     * twice, both bodies are parsed into this same instance.
     */
    public void readJson(JsonReader jr) throws IOException {
        jr.beginObject();
        while (jr.hasNext()) {
            if (JsonReaderUtils.nameEqualsNotNull("b", jr.nextName(), jr)) {
                bodyJson = jr.nextString();
                bodyJson = EncrytTool.decode(bodyJson);

                Log.d("Analyze: UrlItemsList", "b = " + bodyJson);
                // The decoded text is parsed with its own reader, so the outer reader jr is left
                // positioned right after the "b" value and the loop can go on.
                JsonReader jrr = new JsonReader(new StringReader(bodyJson));
                parseData(jrr);
                jrr.close();
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
    }


    public final void parseData(JsonReader jr) throws IOException {
        jr.beginObject();
        String key = null;
        while (jr.hasNext()) {
            key = jr.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("urls", key, jr)) {
                // A "urls" value that is not an array, such as null or an object, is skipped and
                // leaves the list as it was.
                if (JsonReaderUtils.isBeginArray(jr)) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        UrlItem playUrl = new UrlItem();
                        playUrl.parseFromJson(jr);
                        urls.add(playUrl);
                    }
                    jr.endArray();
                } else {
                    jr.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("sourceType", key, jr)) {
                sourceType = jr.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("conduct", key, jr)) {
                conduct = jr.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("tsType", key, jr)) {
                tsType = jr.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("resolutions", key, jr)) {
                if (JsonReaderUtils.isBeginArray(jr)) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        UrlItem.Resolution resolution = new UrlItem.Resolution();
                        resolution.parseFromJson(jr);
                        resolutions.add(resolution);
                    }
                    jr.endArray();
                } else {
                    jr.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("requestHeaders", key, jr)) {
                // Unlike "urls", this is not type-checked first: beginObject throws if the value
                // is not an object.
                jr.beginObject();
                String key1;
                while (jr.hasNext()) {
                    key1 = jr.nextName();
                    requestHeaders.put(key1, jr.nextString());
                }
                jr.endObject();
            } else if (JsonReaderUtils.nameEqualsNotNull("segRequestHeaders", key, jr)) {
                jr.beginObject();
                String key1;
                while (jr.hasNext()) {
                    key1 = jr.nextName();
                    segRequestHeaders.put(key1, jr.nextString());
                }
                jr.endObject();
            } else if (JsonReaderUtils.nameEqualsNotNull("opcode", key, jr)) {
                opcode = jr.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("messageType", key, jr)) {
                // The value is read and dropped only to advance the reader past it.
                jr.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("messageId", key, jr)) {
                messageId = jr.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("sessionId", key, jr)) {
                sessionId = jr.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("request", key, jr)) {
                request.readJson(jr);
            } else if (JsonReaderUtils.nameEqualsNotNull("server", key, jr)) {
                server.readJson(jr);
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        // Example: sourceType 3, conduct 1, tsType 2 give each URL item sourceType 3, priority 1
        // and rank 2; when sourceType is 0, every item keeps the values it parsed itself.
        if (sourceType != 0) {
            for (UrlItem url : urls) {
                url.sourceType = sourceType;
                url.priority = conduct;
                url.rank = tsType;
            }
        }
    }

    /**
     * Nested "server" object; both strings stay empty when their keys are missing.
     */
    public static class Server implements JsonModel {
        public String nextLocation = "";
        public String sessionData = "";

        @Override
        public void readJson(JsonReader jr) throws IOException {
            jr.beginObject();
            String key;
            while (jr.hasNext()) {
                key = jr.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("nextLocation", key, jr)) {
                    nextLocation = jr.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("sessionData", key, jr)) {
                    sessionData = jr.nextString();
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
        }
    }

    /**
     * Nested "request" object with an address, SSL settings, method, headers and body; unset
     * fields keep their empty defaults.
     */
    public static class Request implements JsonModel {
        public String url = "";
        public SSL ssl = new SSL();
        public String httpMethod = "";
        public Map<String, String> httpHeaders = new HashMap<>(4);
        public String httpBody = "";

        @Override
        public void readJson(JsonReader jr) throws IOException {
            jr.beginObject();
            String key;
            while (jr.hasNext()) {
                key = jr.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("url", key, jr)) {
                    url = jr.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("ssl", key, jr)) {
                    // Delegates to SSL.parseFromJson, which consumes the whole "ssl" value.
                    ssl.parseFromJson(jr);
                } else if (JsonReaderUtils.nameEqualsNotNull("httpMethod", key, jr)) {
                    httpMethod = jr.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("httpHeaders", key, jr)) {
                    jr.beginObject();
                    String hKey;
                    String hVal;
                    while (jr.hasNext()) {
                        hKey = jr.nextName();
                        hVal = jr.nextString();
                        httpHeaders.put(hKey, hVal);
                    }
                    jr.endObject();
                } else if (JsonReaderUtils.nameEqualsNotNull("httpBody", key, jr)) {
                    httpBody = jr.nextString();
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
        }
    }
}
