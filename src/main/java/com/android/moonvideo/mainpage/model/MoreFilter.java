/*
 * A filter that can hold child filters. ChannelFilter's parse loop hands the subFilters field to
 * readExtraField here, and each child is parsed as a plain ChannelFilter.
 */
package com.android.moonvideo.mainpage.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多筛选
 */
public class MoreFilter extends ChannelFilter implements MultiItemEntity {

    public List<ChannelFilter> subFilters = new ArrayList<>();

    @Override
    public boolean readExtraField(String name, JsonReader jsonReader) throws IOException {
        boolean isHandled = true;
        if (JsonReaderUtils.nameEqualsNotNull("subFilters", name, jsonReader)) {
            if (JsonReaderUtils.isBeginArray(jsonReader)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    ChannelFilter channelFilter = new ChannelFilter();
                    channelFilter.parseFromJson(jsonReader);
                    // Each child takes the parent's key and loses any key of its own. The parent's
                    // key is only filled if "key" came before "subFilters" in the JSON; otherwise
                    // the children get the empty default.
                    channelFilter.key = this.key;
                    subFilters.add(channelFilter);
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    public int getItemType() {
        // Every MoreFilter reports type 0 to the multi-item adapter.
        return 0;
    }
}
