/*
 * Gson TypeAdapter that builds a DetailInfo through its parseFromJson. An IOException is only
 * printed, and the partly filled object is still returned; write emits nothing.
 */
package com.android.moonvideo.detail.model.adapter;

import com.android.moonvideo.detail.model.DetailInfo;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DetailInfoAdapter extends TypeAdapter<DetailInfo> {
    @Override
    public void write(JsonWriter out, DetailInfo value) throws IOException {

    }

    @Override
    public DetailInfo read(JsonReader in) {
        DetailInfo detailInfo = new DetailInfo();
        try {
            detailInfo.parseFromJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return detailInfo;
    }
}
