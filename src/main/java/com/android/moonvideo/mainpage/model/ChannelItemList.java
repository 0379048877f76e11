/*
 * Flattens a JSON array of columns into one display list. For each ChannelItem it adds a section
 * header built from jumpChannelId and columnName, then the column's resources, then possibly a
 * divider. channelItems keeps the parsed columns as well.
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.ChannelItemListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/**
 * 栏目列表
 */
@JsonAdapter(ChannelItemListAdapter.class)
public class ChannelItemList implements JsonModel {
    public List<ChannelItem>         channelItems = new ArrayList<>(4);
    public List<BaseResourceItem> entries      = new ArrayList<>(30);

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        if (JsonReaderUtils.isBeginArray(jsonReader)) {
            jsonReader.beginArray();
            int index = 0;
            while (jsonReader.hasNext()) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.parseFromJson(jsonReader);
                channelItems.add(channelItem);

                ResourcesSectionHeader header = new ResourcesSectionHeader(channelItem.jumpChannelId, channelItem.columnName);
                entries.add(header);
                entries.addAll(channelItem.resources);

                // A divider follows only the first three columns (index 0, 1, 2). With four
                // columns, the list ends with the fourth column's resources and no trailing
                // divider; with five, columns four and five have no divider between them.
                if (index < 4 - 1) {
                    BaseResourceItem dividerItem = new BaseResourceItem();
                    // A plain BaseResourceItem marked ITEM_TYPE_FRAME_HOME serves as the divider
                    // row.
                    dividerItem.itemType = BaseResourceItem.ITEM_TYPE_FRAME_HOME;
                    entries.add(dividerItem);
                }

                index++;
            }
            jsonReader.endArray();
        }
    }
}
