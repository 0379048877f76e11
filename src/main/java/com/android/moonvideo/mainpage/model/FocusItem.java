/*
 * Parses one banner entry, reading the image URL fields after the inherited read has had its turn,
 * and implements BannerItem. getUrl then chooses which image address to show.
 */
package com.android.moonvideo.mainpage.model;

import android.text.TextUtils;

import app.params.BannerItem;
import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;


/**
 * 轮播图项
 */
public class FocusItem extends BaseResourceItem implements JsonModel, BannerItem {

    public String  imageUrl      = "";
    /**
     * Both ipadImageUrl and iphoneImageUrl write here, so whichever appears later in the object
     * wins.
     */
    public String  phoneImageUrl = "";
    /**
     * parseFromJson never sets this field, so it stays empty unless assigned directly.
     */
    public String  backupUrl     = "";

    public boolean checked;

    /**
     * Fields claimed by the inherited read take priority over the names below.
     */
    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (read(name, jsonReader)) {
                // 父类已处理
            } else if (JsonReaderUtils.nameEqualsNotNull("adid", name, jsonReader)) {
                // adid and intro are consumed and discarded, which keeps the reader aligned.
                jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("imageUrl", name, jsonReader)) {
                imageUrl = jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("intro", name, jsonReader)) {
                jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("ipadImageUrl", name, jsonReader)) {
                phoneImageUrl = jsonReader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("iphoneImageUrl", name, jsonReader)) {
                phoneImageUrl = jsonReader.nextString();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public String getUrl() {
        // Preference order is imageUrl, then backupUrl, then phoneImageUrl, and phoneImageUrl is
        // returned even if it is empty. Example: with imageUrl and backupUrl empty, the result is
        // phoneImageUrl.
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else if (!TextUtils.isEmpty(backupUrl)) {
            return backupUrl;
        }
        return phoneImageUrl;
    }

}
