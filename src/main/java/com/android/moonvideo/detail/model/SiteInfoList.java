/*
 * Reads a wrapper object whose data key holds an encoded string and decodes it with
 * EncrytTool.decode. It then parses the decoded text as a JSON array of SiteInfo through a second
 * JsonReader. Other keys in the wrapper are skipped.
 */
package com.android.moonvideo.detail.model;

import android.util.Log;

import app.params.JsonModel;

import com.android.moonvideo.detail.model.adapter.SiteInfoListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(SiteInfoListAdapter.class)
public class SiteInfoList implements JsonModel {

    /**
     * After parsing this holds the decoded text, not the raw value from the stream.
     */
    public String data = "";

    public List<SiteInfo> siteInfos = new ArrayList<>(5);

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("data", name, reader)) {
                // 继续解析内嵌的json
                data = reader.nextString();
                data = EncrytTool.decode(data);
                Log.d("Analyze: SiteInfoList", "siteinfo decoded");

                // A separate reader is needed because the payload arrives as a string value, not
                // as nested JSON in the outer stream; the outer reader continues with its next key
                // independently.
                JsonReader jsonReader = new JsonReader(new StringReader(data));
                // If the decoded text is not an array it is skipped and siteInfos is left
                // unchanged.
                if (JsonReaderUtils.isBeginArray(jsonReader)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        SiteInfo siteInfo = new SiteInfo();
                        siteInfo.parseFromJson(jsonReader);
                        siteInfos.add(siteInfo);
                    }
                    jsonReader.endArray();
                } else {
                    jsonReader.skipValue();
                }
                // Closes only the inner reader; the outer reader is still in use by the enclosing
                // loop.
                jsonReader.close();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
