/*
 * Parses a response object that holds an integer code and a nested data object. The nested object
 * reads only the integer st, which it stores as status, and unknown fields at both levels are
 * skipped.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.DTestAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

@JsonAdapter(DTestAdapter.class)
public class DTest implements JsonModel {

    public Ret  data = new Ret();
    /**
     * Keeps -1 when no code field is read, just as status keeps 0 when no st field is read.
     */
    public int  code = -1;

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("code", name, jsonReader)) {
                 code = jsonReader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("data", name, jsonReader)) {
                // data is created along with this object and filled in place, so it is never null
                // even when the response has no data field.
                data.parseFromJson(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    public static class Ret implements  JsonModel {
        public int status = 0;
        @Override
        public void parseFromJson(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("st", name, jsonReader)) {
                    status = jsonReader.nextInt();

                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }
    }

}
