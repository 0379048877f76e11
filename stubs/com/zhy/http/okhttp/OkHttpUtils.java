// Stand-in for OkHttpUtils (com.zhy.http.okhttp), written for this project because the library is
// not served here. Only what the app calls: GET and form POST requests with parameters, string
// and file answers, the client they use. The requests are made by OkHttp.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/** Where requests start; they all go through one OkHttpClient, a plain one until one is given. */
public class OkHttpUtils {
    private static OkHttpClient client;

    /**
     * Each call replaces the client here; the library keeps the first and returns its instance.
     */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
