/*
 * Holds the app configuration parsed from JSON. The annotation makes Gson go through
 * AppInfoAdapter, which calls read. read walks one JSON object key by key, storing known keys in
 * fields, handing the nested "shareInfo" object to ShareInfo.parse, and skipping everything else.
 * isUnderReview is derived from rsk, and toString prints every field.
 */
package com.android.moonvideo.mainpage.base.model;

import app.params.JsonModel;

import com.android.moonvideo.share.model.ShareInfo;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

/**
 * Gson serialises and deserialises AppInfo through AppInfoAdapter instead of by reflection.
 */
@JsonAdapter(value = AppInfoAdapter.class)
public class AppInfo implements JsonModel {

    public String app_id;
    public String appMessage;
    public int appRecommendHomePage;
    public int appRecommendSettingPage;
    /**
     * read has no branch for this key, so a parsed instance leaves it null.
     */
    public String appStoreUrl;
    public String helpVideoUrl;
    public String version;
    public boolean prom;
    public boolean promote;
    public String rUrl;
    public String recommendIds;
    public int rsk;
    public int st;
    /**
     * Created up front so that read can parse into it in place and the adapter's write never
     * dereferences null on a fresh instance.
     */
    public ShareInfo shareInfo = new ShareInfo();

    /**
     * Under review means rsk is 0. Because rsk defaults to 0, JSON without an "rsk" key also
     * counts as under review; for example, {"rsk":1} is not under review.
     */
    public boolean isUnderReview() {
        return rsk == 0;
    }

    /**
     * The reader must be positioned at the start of an object; this method consumes it through its
     * closing brace.
     */
    public void read(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("app_id", name, reader)) {
                app_id = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("appMessage", name, reader)) {
                appMessage = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("appRecommendHomePage", name, reader)) {
                appRecommendHomePage = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("appRecommendSettingPage", name, reader)) {
                appRecommendSettingPage = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("helpVideoUrl", name, reader)) {
                helpVideoUrl = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("version", name, reader)) {
                version = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("prom", name, reader)) {
                prom = reader.nextBoolean();
            } else if (JsonReaderUtils.nameEqualsNotNull("promote", name, reader)) {
                promote = reader.nextBoolean();
            } else if (JsonReaderUtils.nameEqualsNotNull("rUrl", name, reader)) {
                rUrl = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("recommendIds", name, reader)) {
                recommendIds = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("rsk", name, reader)) {
                rsk = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("st", name, reader)) {
                st = reader.nextInt();
            } else if (JsonReaderUtils.nameEqualsNotNull("shareInfo", name, reader)) {
                // ShareInfo.parse consumes the nested value, which keeps the reader in step for
                // the next name.
                shareInfo.parse(reader);
            } else {
                // Any value not matched above, including an unknown key, is skipped so that the
                // next nextName call lands on a name.
                reader.skipValue();
            }
        }
        // Closes the object opened above, so a caller's reader continues after this object.
        reader.endObject();
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "app_id='" + app_id + '\'' +
                ", appMessage='" + appMessage + '\'' +
                ", appRecommendHomePage=" + appRecommendHomePage +
                ", appRecommendSettingPage=" + appRecommendSettingPage +
                ", appStoreUrl='" + appStoreUrl + '\'' +
                ", helpVideoUrl='" + helpVideoUrl + '\'' +
                ", version='" + version + '\'' +
                ", prom=" + prom +
                ", promote=" + promote +
                ", rUrl='" + rUrl + '\'' +
                ", recommendIds='" + recommendIds + '\'' +
                ", rsk=" + rsk +
                ", st=" + st +
                ", shareInfo=" + shareInfo +
                '}';
    }
}
