/*
 * Holds one video's detail record and fills it from a Gson JsonReader stream. The top-level
 * parseFromJson walks the object's keys and copies known scalar values into fields. It builds
 * Episode and YearsInfo entries through their own parseFromJson and hands shareInfo to
 * ShareInfo.parse. Keys it does not recognise are skipped. Lists start empty and are only appended
 * to, so parsing the same instance twice accumulates entries. After parsing, isMovie and
 * getYearsForSite answer questions from the stored values, and the JsonAdapter annotation makes
 * Gson go through DetailInfoAdapter for this type.
 */
package com.android.moonvideo.detail.model;

import android.text.TextUtils;

import app.params.JsonModel;

import com.android.moonvideo.detail.model.adapter.DetailInfoAdapter;
import com.android.moonvideo.share.model.ShareInfo;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(DetailInfoAdapter.class)
public class DetailInfo implements JsonModel {
    /**
     * String fields default to empty text, so a key missing from the JSON leaves them as "" rather
     * than null.
     */
    public String actor = "";
    public String area = "";
    public String date = "";
    public List<Episode> episodes = new ArrayList<>();
    public String videoId = "";
    public String intro = "";
    public List<YearsInfo> yearsInfo = new ArrayList<>();
    public List<String> siteIds = new ArrayList<>();
    public String thumbnailImage = "";
    public String title = "";
    public String type = "";
    public String updateLabel = "";
    /**
     * Integer fields keep 0 when their key is absent; for videoType, 0 is the value isMovie treats
     * as a movie.
     */
    public int videoType;
    // site id of the first parsed episode
    public String defaultSiteId = "";
    public int pageNum;
    public int pageSize;
    public int rating;
    public int total;

    /**
     * Created up front so the shareInfo branch parses into an existing object; with no shareInfo
     * key it keeps ShareInfo's defaults.
     */
    public ShareInfo shareInfo = new ShareInfo();

    /**
     * One site's list of years, parsed from an object with siteId and years keys; getYearsForSite
     * searches these entries.
     */
    public static class YearsInfo implements JsonModel {
        public String siteId = "";
        /**
         * Capacity 12 is only an initial size; the list grows if more years arrive.
         */
        public List<Integer> years = new ArrayList<>(12);

        @Override
        public void parseFromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("siteId", name, reader)) {
                    siteId = reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("years", name, reader)) {
                    // A non-array years value is skipped whole so the reader lands on the next
                    // key; each array element must be readable by nextInt.
                    if (JsonReaderUtils.isBeginArray(reader)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            years.add(reader.nextInt());
                        }
                        reader.endArray();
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
        // Each loop pass reads one key and must consume exactly its value, by a typed read or
        // skipValue; leaving a value unread would put the next nextName call on the wrong token.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("actor", name, reader)) {
                actor = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("area", name, reader)) {
                area = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("date", name, reader)) {
                date = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("detailUrl", name, reader)) {
                // detailUrl is consumed without being stored, as are duration and middleImage; the
                // read is still required to advance past the value.
                reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("duration", name, reader)) {
                reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("episodes", name, reader)) {
                // Episodes are appended to the existing list, so a repeated episodes key adds its
                // entries after the first batch.
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Episode episode = new Episode();
                        episode.parseFromJson(reader);
                        episodes.add(episode);

                        // Only an empty defaultSiteId is replaced, so an episode whose siteId is
                        // "" leaves it empty and the next episode gets the chance; e.g. episodes
                        // with siteIds "", "a", "b" yield "a".
                        if (TextUtils.isEmpty(defaultSiteId)) {
                            defaultSiteId = episode.siteId;
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("videoId", name, reader)) {
                videoId = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("intro", name, reader)) {
                intro = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("middleImage", name, reader)) {
                reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("pageNum", name, reader)) {
                pageNum = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("pageSize", name, reader)) {
                pageSize = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("rating", name, reader)) {
                rating = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("yearsInfo", name, reader)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        YearsInfo info = new YearsInfo();
                        info.parseFromJson(reader);
                        yearsInfo.add(info);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("siteIds", name, reader)) {
                // Each element is read with nextString; repeated ids are kept, not merged.
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String s = reader.nextString();
                        siteIds.add(s);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("thumbnailImage", name, reader)) {
                thumbnailImage = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("title", name, reader)) {
                title = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("total", name, reader)) {
                total = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("type", name, reader)) {
                type = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("updateLabel", name, reader)) {
                updateLabel = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("videoType", name, reader)) {
                videoType = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("shareInfo", name, reader)) {
                // The share block is passed to ShareInfo.parse, which must consume the whole value
                // itself for the loop to continue correctly.
                shareInfo.parse(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Video type 0 is a movie. Compares the decimal text of the int, so this holds exactly when
     * videoType is 0.
     */
    public boolean isMovie() {
        return "0".equals(String.valueOf(videoType));
    }

    /**
     * The years of the given site; null when no entry matches.
     */
    public List<Integer> getYearsForSite(String siteId) {
        // Scans in list order and returns the first match; the returned list is the stored one, so
        // changes to it change this DetailInfo. siteId must be non-null because equals is called
        // on it.
        for (int i = 0, size = yearsInfo.size(); i < size; i++) {
            YearsInfo info = yearsInfo.get(i);
            if (siteId.equals(info.siteId)) {
                return info.years;
            }
        }
        return null;
    }
}
