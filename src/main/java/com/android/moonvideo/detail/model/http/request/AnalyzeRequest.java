/*
 * Describes one request to analyze an episode's address, for either playback or download, and
 * builds the encoded form payloads sent to the server. getPostMap wraps the request fields,
 * serialized to JSON and encoded, under key "a" together with the common client parameters. Once a
 * response to an operation has come back, the caller fills urlItemsList and response, and
 * getOpPostData reports that HTTP result (status, headers and a Base64 body) in the same encoded
 * "a" form. equals and hashCode let two requests with the same fields be treated as one.
 */
package com.android.moonvideo.detail.model.http.request;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.moonvideo.core.data.CommonParamsHolder;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.util.GsonUtils;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AnalyzeRequest {
    public static final String TAG = "Analyze: AnalyzeRequest";

    public static final int OP_TYPE_PLAY = 1;//分析后直接准备播放
    public static final int OP_TYPE_DOWNLOAD = 2;//文件下载

    /**
     * Holds OP_TYPE_PLAY or OP_TYPE_DOWNLOAD.
     */
    public int type;//操作分析类型：播放还是下载
    public int configType;//定制解析类型
    public int videoType;
    public String url;
    public String episodeId;
    public Episode episode;

    /**
     * These three stay null when the shorter constructor is used. The longer constructor turns
     * null into "".
     */
    public String metaUrl;
    public String metaContent;
    public String metaCookie;

    //for op data
    public UrlItemsList urlItemsList;
    public Response response;

    public AnalyzeRequest(int type, int configType, int videoType, String episodeId, String url, Episode episode) {
        this.type = type;
        this.configType = configType;
        this.videoType = videoType;
        this.episodeId = episodeId;
        this.url = url;

        // Replacing null with "" here lets equals and hashCode call methods on these two fields
        // without null checks.
        if (this.episodeId == null) {
            this.episodeId = "";
        }
        if (this.url == null) {
            this.url = "";
        }
        this.episode = episode;
    }

    /**
     * Runs the base constructor first, so episodeId and url are already normalized, then adds the
     * meta fields.
     */
    public AnalyzeRequest(int type, int configType, int videoType, String episodeId, String url, String metaUrl, String metaContent, String metaCookie, Episode episode) {
        this(type, configType, videoType, episodeId, url, episode);
        this.metaUrl = metaUrl;
        this.metaContent = metaContent;
        this.metaCookie = metaCookie;

        if (this.metaUrl == null) {
            this.metaUrl = "";
        }
        if (this.metaContent == null) {
            this.metaContent = "";
        }
        if (this.metaCookie == null) {
            this.metaCookie = "";
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnalyzeRequest that = (AnalyzeRequest) o;
        // The episode is left out here and in hashCode, while the meta fields are used in both,
        // so keep the two methods in step.
        return type == that.type &&
                configType == that.configType &&
                videoType == that.videoType &&
                episodeId.equals(that.episodeId) &&
                url.equals(that.url) &&
                TextUtils.equals(metaUrl, that.metaUrl) &&
                TextUtils.equals(metaContent, that.metaContent) &&
                TextUtils.equals(metaCookie, that.metaCookie);
    }

    /**
     * The fields are summed, so the result does not depend on field order. Null and "" both add 0
     * for a meta field, which matches equals, since TextUtils.equals treats null and "" as
     * different.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result += episodeId.hashCode() * 31;
        result += url.hashCode() * 31;

        if (metaUrl != null) {
            result += metaUrl.hashCode() * 31;
        }

        if (metaContent != null) {
            result += metaContent.hashCode() * 31;
        }
        if (metaCookie != null) {
            result += metaCookie.hashCode() * 31;
        }

        result += type;
        result += configType;
        result += videoType;
        return result;
    }

    /**
     * Keeps null meta values as JSON nulls or leaves them out, depending on GsonUtils settings.
     * The JSON is logged in clear text before it is encoded.
     */
    public String getA() {
        Map<String, Object> data = new HashMap<String, Object>(8);
        data.put("episodeId", episodeId);
        data.put("url", url);
        data.put("type", type);
        data.put("configType", configType);
        data.put("videoType", videoType);
        data.put("metaUrl", metaUrl);
        data.put("metaContent", metaContent);
        data.put("metaCookie", metaCookie);
        String jsonData = GsonUtils.toJson(data);
        Log.d(TAG, "a = " + jsonData);
        return EncrytTool.encode(jsonData);
    }


    public Map<String, Object> getPostMap() {
        Map<String, Object> data = new HashMap<String, Object>(16);
        // The common params are added after "a", so a common key also named "a" would replace the
        // encoded payload.
        data.put("a", getA());
        data.putAll(CommonParamsHolder.getCommonParamsMap());
        return data;
    }

    /**
     * Needs response, urlItemsList and urlItemsList.server to be non-null. The result field is -1
     * when the response has an error body and 0 otherwise.
     */
    public Map<String, Object> getOpPostData() {
        Map<String, Object> data = new HashMap<String, Object>(16);

        Map<String, Object> opMap = new HashMap<String, Object>(8);
        Map<String, String> commonMap = CommonParamsHolder.getCommonParamsMap();
        if (response.errorBody() != null) {
            opMap.put("result", -1);
            try {
                // If reading the error body fails, "message" is simply left out while result stays
                // -1.
                opMap.put("message", response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            opMap.put("result", 0);
            opMap.put("message", "success");
        }
        opMap.put("httpStatusCode", response.code());
        opMap.put("httpMessage", response.message());
        Map<String, String> headerMap = new HashMap<String, String>(8);
        // Values of a repeated header are joined in order. For example, two values "a" and "b"
        // become "a, b".
        for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {

            StringBuilder sb = new StringBuilder();
            for (String v : entry.getValue()) {
                if (sb.length() == 0) {
                    sb.append(v);
                } else {
                    sb.append(", ").append(v);
                }
            }
            headerMap.put(entry.getKey(), sb.toString());

        }
        opMap.put("httpHeaders", headerMap);

        // The cast assumes the Retrofit response was typed as String; any other body type throws
        // ClassCastException here.
        String strBody = (String) response.body();
        if (strBody != null) {
            Log.d(TAG, "body = " + strBody);
            // The body uses the platform default charset for bytes, and NO_WRAP keeps the Base64
            // on one line. A null body leaves httpBody out.
            opMap.put("httpBody", Base64.encodeToString(strBody.getBytes(), Base64.NO_WRAP));
        }

        data.put("sessionId", urlItemsList.sessionId);
        // The message type is always the constant 2 for this report.
        data.put("messageType", 2);
        data.put("messageId", urlItemsList.messageId);
        data.put("sessionData", urlItemsList.server.sessionData);
        data.put("response", opMap);

        data.put("clientInfo", commonMap);
        String jsonData = GsonUtils.toJson(data);
        Log.d(TAG, "OpPostData: " + jsonData);

        String encodeData = EncrytTool.encode(jsonData);
        // The same map is reused, so after this the result holds only key "a". The common params
        // appear only inside the encoded clientInfo, not as top-level keys.
        data.clear();
        data.put("a", encodeData);
        return data;
    }

}
