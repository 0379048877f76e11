/*
 * Reads a SiteInfoList for Gson by calling parseFromJson on a new instance. An IOException is
 * printed and swallowed, so a partial list comes back; write outputs nothing.
 */
package com.android.moonvideo.detail.model.adapter;

import com.android.moonvideo.detail.model.SiteInfoList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SiteInfoListAdapter extends TypeAdapter<SiteInfoList> {
    @Override
    public void write(JsonWriter out, SiteInfoList value) throws IOException {

    }

    @Override
    public SiteInfoList read(JsonReader in) {
        SiteInfoList siteInfoList = new SiteInfoList();
        try {
            siteInfoList.parseFromJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return siteInfoList;
    }
}
