/*
 * Gson type adapter for ProfileItemList. write outputs the items as an array of objects with the
 * keys id, name, normalIconUrl and selectedIconUrl, which are the keys ProfileItem.parseFromJson
 * reads back. read delegates to ProfileItemList.parseFromJson.
 */
package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ProfileItemListAdapter extends TypeAdapter<ProfileItemList> {
    @Override
    public void write(JsonWriter out, ProfileItemList value) throws IOException {
        out.beginArray();
        // Only the four string fields are written and iconRes is left out. When the JSON is read
        // back, ProfileItemList applies its id filter again.
        for (ProfileItem i : value.items) {
            out.beginObject();
            out.name("id").value(i.itemId);
            out.name("name").value(i.itemName);
            out.name("normalIconUrl").value(i.normalIconUrl);
            out.name("selectedIconUrl").value(i.selectedIconUrl);
            out.endObject();
        }
        out.endArray();
    }

    @Override
    public ProfileItemList read(JsonReader in) {
        ProfileItemList pil = new ProfileItemList();
        try {
            pil.parseFromJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pil;
    }
}
