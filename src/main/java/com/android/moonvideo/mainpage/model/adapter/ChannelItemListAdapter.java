/*
 * Gson type adapter that reads a ChannelItemList through its own parseFromJson. write produces no
 * JSON.
 */
package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ChannelItemListAdapter extends TypeAdapter<ChannelItemList> {

    @Override
    public void write(JsonWriter out, ChannelItemList value) throws IOException {
        // do nothing
    }

    @Override
    public ChannelItemList read(JsonReader in) {
        ChannelItemList cil = new ChannelItemList();
        try {
            cil.parseFromJson(in);
        } catch (IOException e) {
            // The IOException is printed and not rethrown, so a failed read can still return a
            // partly filled list.
            e.printStackTrace();
        }
        return cil;
    }
}
