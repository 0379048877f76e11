/*
 * Models a channel entry, top level or sub-channel. It reuses ChannelItem's object loop and adds
 * its own fields through readExtraField: id, name, two filter lists, nested subChannels parsed
 * recursively as ChannelItem2, and icon URLs. Local icon resources are resolved lazily from the
 * id, and the first call to either getter fills both normalIconRes and selectedIconRes so the
 * other getter returns the cached value. getItemType returns 0, so every item is one view type for
 * a multi-item adapter.
 */
package com.android.moonvideo.mainpage.model;

import androidx.annotation.DrawableRes;

import app.params.JsonModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;
import com.jaiscool.mvideo.R;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表项(包括一级频道、二级频道)
 */
public class ChannelItem2 extends ChannelItem implements JsonModel, MultiItemEntity{

    /**
     * Kept as a string because the icon lookup and ChannelItem2List compare it with string
     * literals.
     */
    public String id                 = "";
    public String name               = "";
    /**
     * channelFilters holds plain filters, while moreFilters holds MoreFilter entries that carry
     * their own subFilters.
     */
    public List<ChannelFilter> channelFilters   = new ArrayList<>();
    public List<MoreFilter>    moreFilters      = new ArrayList<>();
    public List<ChannelItem2>  subChannels      = new ArrayList<>();
    public String              normalIconUrl    = "";
    public String              selectedIconUrl  = "";
    /**
     * -1 marks an icon not resolved yet. After lookup the value is a mipmap id, or 0 when the id
     * has no built-in icon.
     */
    @DrawableRes
    public int normalIconRes = -1;
    @DrawableRes
    public int selectedIconRes = -1;

    @DrawableRes
    public int getNormalIconRes() {
        // Resolves both icons in one pass, so a later getSelectedIconRes call finds
        // selectedIconRes already set and skips its switch. Example: id "1" sets the drama pair,
        // and id "99" sets both to 0, which ends further lookups because 0 is not -1.
        if (normalIconRes == -1) {
            switch (id) {
                // 电影
                case "0":
                    selectedIconRes = R.mipmap.ic_movie_selected;
                    normalIconRes   = R.mipmap.ic_movie_normal;
                    break;
                // 电视剧
                case "1":
                    selectedIconRes = R.mipmap.ic_drama_selected;
                    normalIconRes   = R.mipmap.ic_drama_normal;
                    break;

                // 综艺
                case "2":
                    selectedIconRes = R.mipmap.ic_variety_selected;
                    normalIconRes   = R.mipmap.ic_variety_normal;
                    break;
                // 舞蹈
                case "13":
                    selectedIconRes = R.mipmap.ic_dance_selected;
                    normalIconRes   = R.mipmap.ic_dance_normal;
                    break;
                // 音乐
                case "14":
                    selectedIconRes = R.mipmap.ic_music_selected;
                    normalIconRes   = R.mipmap.ic_music_normal;
                    break;
                // 搞笑
                case "12":
                    selectedIconRes = R.mipmap.ic_joke_selected;
                    normalIconRes   = R.mipmap.ic_joke_normal;
                    break;
                // 新闻
                case "10":
                    selectedIconRes = R.mipmap.ic_news_selected;
                    normalIconRes   = R.mipmap.ic_news_normal;
                    break;
                // 美妆
                case "11":
                    selectedIconRes = R.mipmap.ic_girl_selected;
                    normalIconRes   = R.mipmap.ic_girl_normal;
                    break;
                // 时尚
                case "15":
                    selectedIconRes = R.mipmap.ic_fashion_selected;
                    normalIconRes   = R.mipmap.ic_fashion_normal;
                    break;
                // 动漫
                case "3":
                    selectedIconRes = R.mipmap.ic_comic_selected;
                    normalIconRes   = R.mipmap.ic_comic_normal;
                    break;
                // vip
                case "9001":
                    selectedIconRes = R.mipmap.ic_vip_selected;
                    normalIconRes   = R.mipmap.ic_vip_normal;
                    break;
                // Any id not listed, including the initial empty string, gets 0 for both icons; 0
                // is never a valid resource id.
                default:
                    selectedIconRes = 0;
                    normalIconRes   = 0;
                    break;
            }
        }
        return normalIconRes;
    }

    @DrawableRes
    public int getSelectedIconRes() {
        // Mirrors getNormalIconRes, so whichever getter runs first fills both fields and either
        // call order yields the same pair.
        if (selectedIconRes == -1) {
            switch (id) {
                // 电影
                case "0":
                    selectedIconRes = R.mipmap.ic_movie_selected;
                    normalIconRes   = R.mipmap.ic_movie_normal;
                    break;
                // 电视剧
                case "1":
                    selectedIconRes = R.mipmap.ic_drama_selected;
                    normalIconRes   = R.mipmap.ic_drama_normal;
                    break;

                // 综艺
                case "2":
                    selectedIconRes = R.mipmap.ic_variety_selected;
                    normalIconRes   = R.mipmap.ic_variety_normal;
                    break;
                // 舞蹈
                case "13":
                    selectedIconRes = R.mipmap.ic_dance_selected;
                    normalIconRes   = R.mipmap.ic_dance_normal;
                    break;
                // 音乐
                case "14":
                    selectedIconRes = R.mipmap.ic_music_selected;
                    normalIconRes   = R.mipmap.ic_music_normal;
                    break;
                // 搞笑
                case "12":
                    selectedIconRes = R.mipmap.ic_joke_selected;
                    normalIconRes   = R.mipmap.ic_joke_normal;
                    break;
                // 新闻
                case "10":
                    selectedIconRes = R.mipmap.ic_news_selected;
                    normalIconRes   = R.mipmap.ic_news_normal;
                    break;
                // 美妆
                case "11":
                    selectedIconRes = R.mipmap.ic_girl_selected;
                    normalIconRes   = R.mipmap.ic_girl_normal;
                    break;
                // 时尚
                case "15":
                    selectedIconRes = R.mipmap.ic_fashion_selected;
                    normalIconRes   = R.mipmap.ic_fashion_normal;
                    break;
                // 动漫
                case "3":
                    selectedIconRes = R.mipmap.ic_comic_selected;
                    normalIconRes   = R.mipmap.ic_comic_normal;
                    break;
                // vip
                case "9001":
                    selectedIconRes = R.mipmap.ic_vip_selected;
                    normalIconRes   = R.mipmap.ic_vip_normal;
                    break;
                default:
                    selectedIconRes = 0;
                    normalIconRes   = 0;
                    break;
            }
        }

        return selectedIconRes;
    }

    @Override
    public boolean readExtraField(String name, JsonReader jsonReader) throws IOException {
        // Called by ChannelItem.parseFromJson for names it does not handle itself, and returning
        // false sends the value to skipValue. Because the parent checks its own names first,
        // fields such as columnName or resources never reach this method.
        boolean isHandled = true;
        if (JsonReaderUtils.nameEqualsNotNull("id", name, jsonReader)) {
            id = jsonReader.nextString();

        } else if (JsonReaderUtils.nameEqualsNotNull("name", name, jsonReader)) {
            // ChannelItem has no name field, so without this branch the value would be skipped.
            this.name = jsonReader.nextString();

        } else if (JsonReaderUtils.nameEqualsNotNull("channelFilters", name, jsonReader)) {
            if (JsonReaderUtils.isBeginArray(jsonReader)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    ChannelFilter channelFilter = new ChannelFilter();
                    channelFilter.parseFromJson(jsonReader);
                    channelFilters.add(channelFilter);
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }

        } else if (JsonReaderUtils.nameEqualsNotNull("moreFilters", name, jsonReader)) {
            if (JsonReaderUtils.isBeginArray(jsonReader)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Built as a MoreFilter so that its readExtraField reads subFilters; the cast
                    // back cannot fail because the object was just created as a MoreFilter.
                    ChannelFilter channelFilter = new MoreFilter();
                    channelFilter.parseFromJson(jsonReader);
                    moreFilters.add((MoreFilter)channelFilter);
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }

        } else if (JsonReaderUtils.nameEqualsNotNull("subChannels", name, jsonReader)) {
            if (JsonReaderUtils.isBeginArray(jsonReader)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Each sub-channel is parsed as a full ChannelItem2, so sub-channels can hold
                    // their own subChannels to whatever depth the JSON has.
                    ChannelItem channelItem = new ChannelItem2();
                    channelItem.parseFromJson(jsonReader);
                    subChannels.add((ChannelItem2)channelItem);
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }

        } else if (JsonReaderUtils.nameEqualsNotNull("normalIconUrl", name, jsonReader)) {
            this.normalIconUrl = jsonReader.nextString();

        } else if (JsonReaderUtils.nameEqualsNotNull("selectedIconUrl", name, jsonReader)) {
            this.selectedIconUrl = jsonReader.nextString();

        } else {
            isHandled = false;
        }

        return isHandled;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
