/*
 * Gson adapter for AppInfo. Reading delegates to AppInfo.read, and writing emits a fixed subset of
 * fields plus a nested shareInfo object.
 */
package com.android.moonvideo.mainpage.base.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AppInfoAdapter extends TypeAdapter<AppInfo> {

    @Override
    public AppInfo read(JsonReader in) {
        AppInfo appInfo = new AppInfo();
        try {
            appInfo.read(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    @Override
    public void write(JsonWriter out, AppInfo value) throws IOException {
        // Only these keys are written. appMessage, the two appRecommend fields, appStoreUrl and
        // version are left out, so writing and then reading an AppInfo leaves them at their
        // defaults.
        out.beginObject();
        out.name("app_id").value(value.app_id);
        out.name("helpVideoUrl").value(value.helpVideoUrl);
        out.name("prom").value(value.prom);
        out.name("promote").value(value.promote);
        out.name("rUrl").value(value.rUrl);
        out.name("recommendIds").value(value.recommendIds);
        out.name("rsk").value(value.rsk);
        out.name("st").value(value.st);
        out.name("shareInfo");
        out.beginObject();
        out.name("content").value(value.shareInfo.content);
        out.name("notice").value(value.shareInfo.notice);
        // prompt is written under the short key "p".
        out.name("p").value(value.shareInfo.prompt);
        out.name("shareType").value(value.shareInfo.shareType);
        out.name("title").value(value.shareInfo.title);
        out.name("url").value(value.shareInfo.url);
        out.endObject();
        out.endObject();
    }
}
