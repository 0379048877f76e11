/*
 * Reads a JSON array of profile entries into items and drops the ids this list does not show. Ids
 * "2", "6" and "7" are always dropped, and "0" and "1" are also dropped when
 * AppConfig.hideRestrictedItems is set. If the value is not an array it is skipped and items stays
 * empty. Gson reaches this class through ProfileItemListAdapter.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.ProfileItemListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

@JsonAdapter(ProfileItemListAdapter.class)
public class ProfileItemList implements JsonModel {
    public List<ProfileItem> items = new ArrayList<>(8);

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        if (JsonReaderUtils.isBeginArray(reader)) {
            reader.beginArray();
            while (reader.hasNext()) {
                ProfileItem i = new ProfileItem();
                // Each entry is parsed in full before the filter runs, so a dropped entry still
                // moves the reader past its object.
                i.parseFromJson(reader);

                if (AppConfig.hideRestrictedItems) {
                    if ("0".equals(i.itemId) || "1".equals(i.itemId))
                        continue;
                }

                if ("2".equals(i.itemId))
                    continue;

                if ("7".equals(i.itemId))
                    continue;

                if ("6".equals(i.itemId))
                    continue;

                items.add(i);
            }
            reader.endArray();
        } else {
            reader.skipValue();
        }
    }
}
