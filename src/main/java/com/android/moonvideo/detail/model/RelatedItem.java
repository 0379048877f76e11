/*
 * Models one group of related videos: a section header (RelativeInfo) plus its resource items,
 * parsed from an object with relativeInfo and resources keys. RelativeInfo extends
 * BaseResourceItem and marks itself as a section header. That lets RelatedItemsList put it in the
 * same flat list as the ResourceItem entries that follow it. Unknown keys are skipped at both
 * levels.
 */
package com.android.moonvideo.detail.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.ResourceItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.android.moonvideo.mainpage.model.BaseResourceItem;

public class RelatedItem implements JsonModel, MultiItemEntity {

    public RelativeInfo relativeInfo = new RelativeInfo();

    public List<ResourceItem> resources = new ArrayList<>(4);

    @Override
    public int getItemType() {
        // Always 0, whatever the group holds.
        return 0;
    }

    public static class RelativeInfo extends BaseResourceItem implements JsonModel {

        public String name = "";

        public RelativeInfo() {
            // Set in the constructor so every instance, parsed or not, is tagged as a header
            // before it reaches any list.
            itemType = ITEM_TYPE_SECTION_HEADER;
        }

        public void parseFromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonReaderUtils.nameEqualsNotNull("id", name, reader)) {
                    // The id is consumed but not stored.
                    reader.nextString();
                } else if (JsonReaderUtils.nameEqualsNotNull("name", name, reader)) {
                    // The qualified form is needed because the local variable name shadows the
                    // field here.
                    RelativeInfo.this.name = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
    }

    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("relativeInfo", name, reader)) {
                relativeInfo.parseFromJson(reader);
            } else if (JsonReaderUtils.nameEqualsNotNull("resources", name, reader)) {
                // Resources are parsed by ResourceItem.parseFromJson and appended in JSON order; a
                // non-array value is skipped, leaving the list empty so the group is left out of
                // RelatedItemsList's flattened list.
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ResourceItem item = new ResourceItem();
                        item.parseFromJson(reader);
                        resources.add(item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
