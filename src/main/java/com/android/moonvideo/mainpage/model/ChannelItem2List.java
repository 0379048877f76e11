/*
 * Parses the channel list from a JSON array of ChannelItem2 objects and keeps a reference to the
 * sub-channel list of the channel whose id is "9005".
 */
package com.android.moonvideo.mainpage.model;

import app.params.JsonModel;

import com.android.moonvideo.mainpage.model.adapter.ChannelItem2ListAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表项
 */
@JsonAdapter(ChannelItem2ListAdapter.class)
public class ChannelItem2List implements JsonModel {

    public List<ChannelItem2> channels         = new ArrayList<>(4);
    /**
     * Stays null unless an entry with id "9005" appears, and if several do, the last one wins. It
     * is the same list object as that channel's subChannels.
     */
    public List<ChannelItem2> subChannelList;

    @Override
    public void parseFromJson(JsonReader jsonReader) throws IOException {
        if (JsonReaderUtils.isBeginArray(jsonReader)) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                ChannelItem2 channelItem = new ChannelItem2();
                channelItem.parseFromJson(jsonReader);
                channels.add(channelItem);

                if ("9005".equals(channelItem.id)) {
                    subChannelList = channelItem.subChannels;
                }
            }
            jsonReader.endArray();
        }
    }
}
