/*
 * Gson adapter that only reads: it creates an empty AdInfo and lets AdInfo.readJson fill it from
 * the stream, while write emits nothing.
 */
package com.android.moonvideo.ads.model.adapter;

import com.android.moonvideo.ads.model.AdInfo;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 自定义TypeAdapter
 *
 */
public class AdInfoJsonAdapter extends TypeAdapter<AdInfo> {

    @Override
    public void write(JsonWriter out, AdInfo value) throws IOException {
        // 不进行序列化
    }

    @Override
    public AdInfo read(JsonReader in) {
        AdInfo adInfo = new AdInfo();
        try {
            adInfo.readJson(in);
        } catch (IOException e) {
            // An I/O error is only printed, so the partly filled AdInfo is still returned.
            e.printStackTrace();
        }
        return adInfo;
    }
}
