/*
 * Gson type adapter that builds a BannerItemList by passing the reader to its parseFromJson. write
 * produces no output.
 */
package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.BannerItemList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BannerItemListAdapter extends TypeAdapter<BannerItemList> {


    @Override
    public void write(JsonWriter out, BannerItemList value) throws IOException {
        // do nothing
    }

    @Override
    public BannerItemList read(JsonReader in) {
        BannerItemList bil = new BannerItemList();
        try {
            bil.parseFromJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bil;
    }
}
