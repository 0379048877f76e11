/*
 * Parses a JSON array of banner entries into FocusItem objects and keeps a second list of their
 * titles at matching positions, so focusItems.get(i).title equals focusTitles.get(i). addFocusItem
 * inserts into both lists at the same index to keep them aligned.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.BannerItemListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图列表
 */
@JsonAdapter(BannerItemListAdapter.class)
public class BannerItemList implements JsonModel {

    private static final int MIN_LENGTH = 4;

    public List<FocusItem> focusItems = new ArrayList<>(MIN_LENGTH);
    public List<String>    focusTitles = new ArrayList<>(MIN_LENGTH);

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        // When isBeginArray is false, this method reads nothing and both lists stay as they were.
        if (JsonReaderUtils.isBeginArray(jsonReader)) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                FocusItem focusItem = new FocusItem();
                focusItem.parseFromJson(jsonReader);

                focusItems.add(focusItem);
                focusTitles.add(focusItem.title);
            }
            jsonReader.endArray();
        }
    }

    public void addFocusItem(FocusItem item, int index) {
        // An index outside 0..size falls back to 0, which puts the item at the front. With 3
        // items, index 5 or -1 inserts at position 0, while index 3 appends.
        if (index < 0 || index > focusItems.size()) {
            index = 0;
        }

        focusItems.add(index, item);
        focusTitles.add(index, item.title);
    }
}
