/*
 * Sends an app-install report. The caller's fields and the shared common parameters are merged,
 * turned into JSON, encoded and posted as a single field, and the response comes back as an
 * Observable of AppInstall. One instance is created lazily and reused, built on the shared OkHttp
 * client with shorter timeouts.
 */
package com.android.moonvideo.share.model.http.fetcher;

import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.android.moonvideo.share.model.http.service.AppService;
import app.util.JsonUtils;
import com.android.moonvideo.core.data.AppInstall;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.Observable;
import rx.schedulers.Schedulers;

public class AppInstallFetcher extends RetrofitFetcher<Map<String, String>, AppInstall> {
    public static final String TAG = "AppInstallFetcher";

    private final AppService appService;
    private static AppInstallFetcher sFetcher;

    public AppInstallFetcher(Context mContext) {
        super();
        // Derived from the shared client, so its other settings carry over; only the 800 ms
        // connect and 400 ms read and write timeouts are changed here.
        OkHttpClient client = OkHttpProvider.getOkHttpClient(mContext).newBuilder()
                .connectTimeout(800, TimeUnit.MILLISECONDS)
                .readTimeout(400, TimeUnit.MILLISECONDS)
                .writeTimeout(400, TimeUnit.MILLISECONDS)
                .build();
        Retrofit retrofit = createRetrofit(client, "http://v.service.example");
        appService = retrofit.create(AppService.class);
    }

    @MainThread
    public static AppInstallFetcher provideFetcher(Context mContext) {
        if (sFetcher == null) {
            sFetcher = new AppInstallFetcher(mContext);
        }
        return sFetcher;
    }

    @Override
    public Observable<AppInstall> fetch(Map<String, String> request) {
        // subscribeOn moves the network call onto the io scheduler.
        return appService.install(getPostMap(request)).subscribeOn(Schedulers.io());
    }

    public Map<String, String> getPostMap(Map<String, String> request) {
        HashMap<String, String> params = new HashMap<>(20);
        params.putAll(request);
        // Common parameters are added after the request, so on a shared key the common value wins.
        params.putAll(CommonParamsHolder.getCommonParamsMap());
        String json = JsonUtils.toJson(params);
        Log.d(TAG, "a = " + json);
        HashMap<String, String> post_map = new HashMap<>(1);
        // The server receives only the encoded JSON, under the key "a".
        post_map.put("a", EncrytTool.encode(json));
        return post_map;
    }
}
