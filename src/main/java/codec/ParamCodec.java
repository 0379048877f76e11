/*
 * Appends each common parameter to a URL's query.
 */
package codec;

import com.android.moonvideo.core.data.CommonParamsHolder;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Gives a page URL the client parameters that the app's requests carry, so the server can tell
 * who opened it.
 */
public class ParamCodec {

    public static String encode(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for anything but a valid http or https URL, and such a URL is
        // returned unchanged.
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : CommonParamsHolder.getCommonParamsMap().entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
