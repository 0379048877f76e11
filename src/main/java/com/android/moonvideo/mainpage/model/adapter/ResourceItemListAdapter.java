package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.ResourceItemList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson type adapter that reads a ResourceItemList by calling its parseFromJson. Nothing is written
 * on serialisation.
 */
public class ResourceItemListAdapter extends TypeAdapter<ResourceItemList> {

    @Override
    public void write(JsonWriter out, ResourceItemList value) throws IOException {
        // do nothing
    }

    @Override
    public ResourceItemList read(JsonReader in) {
        ResourceItemList ril = new ResourceItemList();
        try {
            ril.parseFromJson(in);
        } catch (IOException e) {
            // The IOException is swallowed after printing, so callers cannot tell a failed read
            // from a short page.
            e.printStackTrace();
        }
        return ril;
    }

}
