/*
 * Gson TypeAdapter that creates an UrlItemsList and calls readJson, not parseFromJson, so the
 * encoded "b" wrapper is unpacked. IOExceptions are printed and the partial object returned; write
 * is empty.
 */
package com.android.moonvideo.detail.model.adapter;

import com.android.moonvideo.detail.model.UrlItemsList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class UrlItemsListAdapter extends TypeAdapter<UrlItemsList> {
    @Override
    public void write(JsonWriter out, UrlItemsList value) throws IOException {

    }

    @Override
    public UrlItemsList read(JsonReader in) {
        UrlItemsList itemsList = new UrlItemsList();
        try {
            itemsList.readJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemsList;
    }
}
