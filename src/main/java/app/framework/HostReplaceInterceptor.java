/*
 * Leaves requests untouched when AppConfig.baseUrl is empty. Otherwise it signs the URL through
 * UrlSigner, and for one fixed plain-http host it swaps the scheme-and-host prefix of the signed
 * URL for baseUrl before proceeding.
 */
package app.framework;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;

import app.util.UrlSigner;
import config.AppConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostReplaceInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;

        String host = request.url().host();
        String url = request.url().toString();
        URI originUri = request.url().uri();
        if (!TextUtils.isEmpty(AppConfig.baseUrl)) {
            String originUrl;
            // The prefix is rebuilt from scheme and host only, without port or path, and is
            // matched against the signed URL below.
            if (url.startsWith("https")) {
                originUrl = "https://" + host;
            } else {
                originUrl = "http://" + host;
            }
            String requestUrl = UrlSigner.signUrl(originUri);
            String finalUrl;
            if (originUrl.equals("http://v.videos.example") && !originUrl.startsWith(AppConfig.baseUrl)) {
                // String.replace swaps every occurrence of the prefix in the signed URL, not just
                // the leading one.
                finalUrl = requestUrl.replace(originUrl, AppConfig.baseUrl);
            } else {
                finalUrl = requestUrl;
            }
            //重新修改 url
            Request.Builder requestBuilder = request.newBuilder();
            // The string form of url throws IllegalArgumentException if the signed or replaced
            // string is not a valid HTTP URL.
            requestBuilder.url(finalUrl);
            //请求
            response = chain.proceed(requestBuilder.build());
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
