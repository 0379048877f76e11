package com.android.moonvideo.util;

import app.framework.HostReplaceInterceptor;

import androidx.annotation.NonNull;

import com.android.moonvideo.appupdate.HttpManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络访问实现类
 */
public class AppUpdateHttpManagerImpl implements HttpManager {

    /**
     * setOkHttpClient runs before every GET and POST, so each request is built after a new builder
     * carrying HostReplaceInterceptor has been passed to OkHttpUtils.initClient.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params,
                         @NonNull final StringCallback callback) {
        setOkHttpClient();
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // The builder from OkHttpUtils.get() is cast to GetBuilder to add the params. If that
        // factory returns another type, the cast throws ClassCastException.
        GetBuilder getBuilder = (GetBuilder) builder;
        getBuilder.params(params);
        getBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                // Only the message is forwarded, and it may be null. The exception and the request
                // are not passed on.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params,
                          @NonNull final StringCallback callback) {
        setOkHttpClient();
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url(url);
        // For POST the params go through PostFormBuilder, so this cast has to match what
        // OkHttpUtils.post() returns.
        PostFormBuilder postBuilder = (PostFormBuilder) builder;
        postBuilder.params(params);
        postBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName,
                         @NonNull final DownloadCallback callback) {
        // Unlike asyncGet and asyncPost, download does not call setOkHttpClient first.
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url(url);
        ((GetBuilder) builder).build().execute(new FileCallBack(path, fileName) {

            @Override
            public void onError(Call request, Exception e, int id) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onBefore(Request request, int id) {
                // The parent's handling of the request runs before onStart is reported. Removing
                // the super call skips that handling.
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onResponse(File response, int id) {
                callback.onComplete(response);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }
        });
    }

    /**
     * A new builder and interceptor are created on every call, and nothing is reused between
     * requests.
     */
    private void setOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HostReplaceInterceptor());
        OkHttpUtils.initClient(builder.build());
    }
}
