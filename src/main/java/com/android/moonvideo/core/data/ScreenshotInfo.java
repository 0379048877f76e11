/*
 * Keeps the current page, search term, channel, video and play position in static fields and packs
 * them, with the common parameters, into one encoded JSON string. Screens set the fields, reset
 * clears them, and getA takes a snapshot of them.
 */
package com.android.moonvideo.core.data;

import android.text.TextUtils;
import android.util.Log;

import app.util.JsonUtils;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 截屏信息
 */
public class ScreenshotInfo {

    private static final String TAG = "ScreenshotInfo";

    /**
     * 页面类型
     */
    public static int pageType;
    /**
     * 搜索词
     */
    public static String searchData = "";
    /**
     * 频道id
     */
    public static String channelId;
    /**
     * 视频id
     */
    public static String videoId = "";
    /**
     * 视频播放时间
     */
    public static long curPlayTime;

    public static void reset() {
        pageType = PageType.PAGE_TYPE_UNDEFINE;
        searchData = "";
        channelId = null;
        videoId = "";
        curPlayTime = 0;
    }

    /**
     * The common parameters are added last, so their values win on any key clash. The JSON is
     * logged before EncrytTool.encode is applied.
     */
    public static String getA() {
        Map<String, Object> params = new HashMap<>(24);
        params.put("pageType", pageType);
        params.put("searchData", searchData);
        // channelId goes in as a number only when it parses: "12" becomes 12, while "abc" leaves
        // the key out and only prints the exception.
        if (!TextUtils.isEmpty(channelId)) {
            try {
                params.put("channelId", Integer.valueOf(channelId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        params.put("videoId", videoId);
        params.put("curPlayTime", curPlayTime);
        params.putAll(CommonParamsHolder.getCommonParamsMap());
        String content = JsonUtils.toJson(params);
        Log.d(TAG, "a = " + content);
        return EncrytTool.encode(content);
    }
}
