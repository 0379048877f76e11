/*
 * Gson type adapter for ChannelItem2List. read creates an empty instance and lets parseFromJson
 * fill it, and write outputs nothing.
 */
package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ChannelItem2ListAdapter extends TypeAdapter<ChannelItem2List> {

    @Override
    public void write(JsonWriter out, ChannelItem2List value) throws IOException {
        // do nothing
    }

    @Override
    public ChannelItem2List read(JsonReader in) {
        ChannelItem2List cil = new ChannelItem2List();
        try {
            cil.parseFromJson(in);
        } catch (IOException e) {
            // A read error is only logged, and the partly parsed object is still returned.
            e.printStackTrace();
        }
        return cil;
    }
}
