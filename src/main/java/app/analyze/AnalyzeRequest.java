/*
 * Carries one analysis request and turns it into parameter maps that carry an encoded payload.
 * toEncodedJson and toRequestMap serialize the request fields to JSON through the shared Gson,
 * pass the text to EncrytTool.encode and place it under the key "a" beside the common client
 * parameters. buildOpPostData reports a finished HTTP exchange instead: it packs status, headers
 * and a Base64 body together with the session ids, and returns a map holding only the encoded "a".
 */
package app.analyze;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import com.android.moonvideo.core.data.CommonParamsHolder;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Request sent for analysis; equality uses type, configType, videoType, episodeId, url and the meta
 * fields, so two requests differing only in resolution compare equal.
 */
public class AnalyzeRequest {

    public int type;
    public int configType;
    public int videoType;
    public String episodeId;

    public String url, metaUrl, metaContent, metaCookie;
    public String resolution;
    public UrlItemsList session;

    public Response<String> response;
    public Episode episode;

    /**
     * Null episodeId and url become empty strings so equals and hashCode can call methods on them
     * without null checks; the meta fields, session, response and resolution start out null.
     */
    public AnalyzeRequest(int type, int configType, int videoType, String episodeId, String url, Episode episode) {
        resolution = null;
        this.type = type;
        this.configType = configType;
        this.videoType = videoType;
        this.episodeId = episodeId;
        this.url = url;
        if (this.episodeId == null) {
            this.episodeId = "";
        }
        if (this.url == null) {
            this.url = "";
        }
        this.episode = episode;
    }

    public String toEncodedJson() {
        // Null values, such as unset meta fields or the null resolution, are left out of the JSON
        // because the shared Gson is built without serializeNulls.
        Map<String, Object> d = new HashMap<>(8);
        d.put("episodeId", episodeId);
        d.put("url", url);
        d.put("type", type);
        d.put("configType", configType);
        d.put("videoType", videoType);
        d.put("metaUrl", metaUrl);
        d.put("metaContent", metaContent);
        d.put("metaCookie", metaCookie);
        d.put("resolution", resolution);

        String jsonString = JsonUtils.toJson(d);
        Log.d("Analyze: AnalyzeRequest", "a = " + jsonString);
        return EncrytTool.encode(jsonString);
    }

    /**
     * Precondition: response, session and session.server must be set before this call, or it
     * throws NullPointerException.
     */
    public Map<String, Object> buildOpPostData() {
        Map<String, Object> postDatas = new HashMap<>(16);

        Map<String, Object> analyzeResponse = new HashMap<>(8);
        Map<String, String> clientInfo = CommonParamsHolder.getCommonParamsMap();
        // A non-null errorBody() marks failure: result -1, message read from it. If reading
        // throws IOException, message is simply omitted.
        if (response.errorBody() != null) {
            analyzeResponse.put("result", -1);
            try {
                analyzeResponse.put("message", response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            analyzeResponse.put("result", 0);
            analyzeResponse.put("message", "success");
        }

        analyzeResponse.put("httpStatusCode", response.code());
        analyzeResponse.put("httpMessage", response.message());

        Map<String, String> httpHeaders = new HashMap<>(8);

        // Repeated header values are joined with ", ", so two Set-Cookie values a=1 and b=2 become
        // "a=1, b=2" under one key.
        for (Map.Entry<String, List<String>> header : response.headers().toMultimap().entrySet()) {
            List<String> values = header.getValue();
            StringBuilder stringBuilder = new StringBuilder();
            for (String value : values) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(value);
                } else {
                    stringBuilder.append(", ");
                    stringBuilder.append(value);
                }
            }
            httpHeaders.put(header.getKey(), stringBuilder.toString());
        }
        analyzeResponse.put("httpHeaders", httpHeaders);
        String httpBody = response.body();
        if (httpBody != null) {
            Log.d("Analyze: AnalyzeRequest", "body = " + httpBody);
            // The body text is turned into bytes with the platform default charset and Base64
            // encoded without line breaks, so the JSON carries it as one string.
            analyzeResponse.put("httpBody", Base64.encodeToString(httpBody.getBytes(), Base64.NO_WRAP));
        }

        postDatas.put("sessionId", session.sessionId);
        postDatas.put("messageType", 2);
        postDatas.put("messageId", session.messageId);
        postDatas.put("sessionData", session.server.sessionData);
        postDatas.put("response", analyzeResponse);
        postDatas.put("clientInfo", clientInfo);

        String jsonString = JsonUtils.toJson(postDatas);
        Log.d("Analyze: AnalyzeRequest", "OpPostData: " + jsonString);
        // The whole payload is encoded first; then the same map is cleared and reused, so the
        // caller gets a map with the single entry "a".
        String header = EncrytTool.encode(jsonString);
        postDatas.clear();
        postDatas.put("a", header);
        return postDatas;
    }

    /**
     * Builds the request params: the encoded request and the client info.
     */
    public Map<String,Object> toRequestMap() {
        Map<String, Object> d = new HashMap<>(16);
        d.put("a", toEncodedJson());
        // putAll runs after the "a" entry is added, so a common parameter also named "a" would
        // replace the encoded request.
        d.putAll(CommonParamsHolder.getCommonParamsMap());
        return d;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals an AnalyzeRequest;
        // TextUtils.equals below treats two null meta values as equal.
        if (o == null || AnalyzeRequest.class != o.getClass()) return false;

        AnalyzeRequest ar = (AnalyzeRequest) o;
        return (type == ar.type &&
                configType == ar.configType &&
                videoType == ar.videoType &&
                episodeId.equals(ar.episodeId) && url.equals(ar.url) &&
                TextUtils.equals(metaUrl, ar.metaUrl) &&
                TextUtils.equals(metaContent, ar.metaContent) &&
                TextUtils.equals(metaCookie, ar.metaCookie));
    }

    @Override
    public int hashCode() {
        // metaUrl, metaContent and metaCookie feed the hash as they feed equals.
        int r = episodeId.hashCode() * 31 + url.hashCode() * 31;
        if (metaUrl != null) {
            r += metaUrl.hashCode() * 31;
        }
        if (metaContent != null) {
            r += metaContent.hashCode() * 31;
        }
        if (metaCookie != null) {
            r += metaCookie.hashCode() * 31;
        }
        // Mixing is additive, so swapping the values of type and configType keeps the same hash;
        // equals still tells such requests apart.
        return r + type + configType + videoType;
    }

}
