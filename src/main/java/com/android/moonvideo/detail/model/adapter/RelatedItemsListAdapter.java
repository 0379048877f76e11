/*
 * Gson TypeAdapter for RelatedItemsList that reads via parseFromJson. On an IOException the stack
 * trace is printed and the object filled so far is returned; writing produces no output.
 */
package com.android.moonvideo.detail.model.adapter;

import com.android.moonvideo.detail.model.RelatedItemsList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RelatedItemsListAdapter extends TypeAdapter<RelatedItemsList> {
    @Override
    public void write(JsonWriter out, RelatedItemsList value) throws IOException {

    }

    @Override
    public RelatedItemsList read(JsonReader in) {
        RelatedItemsList itemsList = new RelatedItemsList();
        try {
            itemsList.parseFromJson(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemsList;
    }
}
