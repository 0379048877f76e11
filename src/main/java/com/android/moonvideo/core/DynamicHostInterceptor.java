/*
 * When a dynamic domain is configured, rewrites each request URL through CryptoUtil.encryptUrl,
 * and for the specific media host compared below also swaps that host for the dynamic domain.
 * Otherwise the request passes through unchanged.
 */
package com.android.moonvideo.core;

import android.text.TextUtils;

import com.android.moonvideo.MoonConst;
import com.android.moonvideo.util.CryptoUtil;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态域名拦截器
 */

public class DynamicHostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String oldHost = request.url().host();
        String oldUrl = request.url().toString();
        final URI oldUri = request.url().uri();

        Response response;
        if (!TextUtils.isEmpty(MoonConst.DYNAMIC_DOMAIN)) {
            String newBaseUrl = oldUrl.startsWith("https") ? "https://" + oldHost : "http://" + oldHost;

            String newUrl = CryptoUtil.encryptUrl(oldUri);

            if (newBaseUrl.equals("http://media-host.example")) {
                if (!newBaseUrl.startsWith(MoonConst.DYNAMIC_DOMAIN)) {
                    // String.replace swaps every occurrence of the base URL in the rewritten URL,
                    // not only the prefix.
                    newUrl = newUrl.replace(newBaseUrl, MoonConst.DYNAMIC_DOMAIN);
                }
            }

            // Request.Builder.url throws IllegalArgumentException if the rewritten string is not a
            // valid HTTP URL.
            request = request.newBuilder().url(newUrl).build();

            response = chain.proceed(request);
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
