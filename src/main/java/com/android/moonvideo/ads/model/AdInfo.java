/*
 * Gson reaches readJson through the class's JsonAdapter. readJson walks one JSON object with a
 * streaming reader and hands placement, handlers and ads to their own readers, filling fields in
 * place. Every field starts with a non-null default, so a missing key leaves an empty value rather
 * than null.
 */
package com.android.moonvideo.ads.model;

import com.android.moonvideo.ads.model.adapter.AdInfoJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.params.JsonModel;

/**
 * Where and how an ad is shown: the placement, the SDK that serves it (source), the integrate
 * types already excluded (noRender), the callbacks per HandlerType, and the ads the server places
 * itself.
 */
@JsonAdapter(AdInfoJsonAdapter.class)
public class AdInfo implements JsonModel {
    public Placement placement = new Placement();
    public int source;
    public String noRender = "";
    public int integrateType;
    /** Whether another integrate type may be asked for when this one brings no ad. */
    public boolean fallback;
    /**
     * Maps a handler type number to its items, in array order.
     */
    public Map<Integer, List<HandlerItem>> handlers = new HashMap<>();
    public List<Ad> ads = new ArrayList<>();

    public static class Placement {
        public int type;
        public int status;
        public String appId = "";
        public String posId = "";
        public String codeId = "";
        public int position;
    }

    public boolean needRetry() {
        return fallback;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A top-level null is skipped and the field keeps its default, e.g. "noRender": null
            // keeps the empty string.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("placement".equals(name)) {
                readPlacement(reader);
            } else if ("source".equals(name)) {
                // nextInt also accepts a numeric string such as "3".
                source = reader.nextInt();
            } else if ("noRender".equals(name)) {
                noRender = reader.nextString();
            } else if ("integrateType".equals(name)) {
                integrateType = reader.nextInt();
            } else if ("fallback".equals(name)) {
                fallback = reader.nextBoolean();
            } else if ("handlers".equals(name)) {
                readHandlers(reader);
            } else if ("ads".equals(name)) {
                readAds(reader);
            } else {
                // Unknown keys are skipped whole, nested values included, so extra server fields
                // do not break reading.
                reader.skipValue();
            }
        }
        // endObject leaves the reader just past this object for its caller.
        reader.endObject();
    }

    /**
     * Fills the existing placement object, skipping any keys not listed.
     */
    private void readPlacement(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("type".equals(name)) {
                placement.type = reader.nextInt();
            } else if ("status".equals(name)) {
                placement.status = reader.nextInt();
            } else if ("appId".equals(name)) {
                placement.appId = reader.nextString();
            } else if ("posId".equals(name)) {
                placement.posId = reader.nextString();
            } else if ("codeId".equals(name)) {
                placement.codeId = reader.nextString();
            } else if ("position".equals(name)) {
                placement.position = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private void readHandlers(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // Handler keys are JSON object names, so each must be a decimal integer string such as
            // "2". A key seen twice keeps its last list.
            int type = Integer.parseInt(reader.nextName());
            List<HandlerItem> items = new ArrayList<>();
            // E.g. {"2": [{"url": "u", "data": "d"}]} gives handlers.get(2) one item with url u
            // and data d.
            reader.beginArray();
            while (reader.hasNext()) {
                HandlerItem item = new HandlerItem();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("url".equals(name)) {
                        item.url = reader.nextString();
                    } else if ("data".equals(name)) {
                        item.data = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // An item is added even when it had neither url nor data.
                items.add(item);
            }
            reader.endArray();
            handlers.put(type, items);
        }
        reader.endObject();
    }

    /**
     * Ads are appended in array order, and each keeps the defaults for any keys it lacks.
     */
    private void readAds(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            Ad ad = new Ad();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("id".equals(name)) {
                    ad.id = reader.nextString();
                } else if ("title".equals(name)) {
                    ad.title = reader.nextString();
                } else if ("imageUrl".equals(name)) {
                    ad.imageUrl = reader.nextString();
                } else if ("url".equals(name)) {
                    ad.url = reader.nextString();
                } else if ("pos".equals(name)) {
                    ad.pos = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            ads.add(ad);
        }
        reader.endArray();
    }
}
