/*
 * Gson type adapter for DTest that only reads, delegating to DTest.parseFromJson. write is a
 * no-op.
 */
package com.android.moonvideo.mainpage.model.adapter;

import com.android.moonvideo.mainpage.model.DTest;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DTestAdapter extends TypeAdapter<DTest> {


    @Override
    public void write(JsonWriter out, DTest value) throws IOException {
        // do nothing
    }

    @Override
    public DTest read(JsonReader in) {
        DTest dt = new DTest();
        try {
            dt.parseFromJson(in);
        } catch (IOException e) {
            // When the read fails, the error is printed and the object is returned as far as it
            // was parsed.
            e.printStackTrace();
        }
        return dt;
    }
}
