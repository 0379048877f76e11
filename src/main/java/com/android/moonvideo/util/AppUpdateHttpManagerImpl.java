package com.android.moonvideo.util;

import app.framework.HostReplaceInterceptor;

import androidx.annotation.NonNull;

import com.android.moonvideo.appupdate.HttpManager;

import ee.c_2;
import ee.d_2;

import java.io.File;
import java.util.Map;

import uf.d0_2;
import uf.f0_2;
import uf.j_2;

/**
 * 网络访问实现类
 */
public class AppUpdateHttpManagerImpl implements HttpManager {

    /**
     * setOkHttpClient runs before every GET and POST, so each request is built after a new builder
     * carrying HostReplaceInterceptor has been passed to de.a.a.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params,
                         @NonNull final StringCallback callback) {
        setOkHttpClient();
        c_2 builder = de.a.c();
        builder.a(url);
        // The builder from de.a.c() is cast to ee.a to add the params. If that factory returns
        // another type, the cast throws ClassCastException.
        ee.a getBuilder = (ee.a) builder;
        getBuilder.a(params);
        getBuilder.a().b(new fe.c_2() {
            @Override
            public void a(j_2 request, Exception e, int id) {
                // Only the message is forwarded, and it may be null. The exception and the request
                // are not passed on.
                callback.onError(e.getMessage());
            }

            @Override
            public void a(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params,
                          @NonNull final StringCallback callback) {
        setOkHttpClient();
        c_2 builder = de.a.e();
        builder.a(url);
        // For POST the params go through d_2, so this cast has to match what de.a.e() returns.
        d_2 postBuilder = (d_2) builder;
        postBuilder.a(params);
        postBuilder.a().b(new fe.c_2() {
            @Override
            public void a(j_2 request, Exception e, int id) {
                callback.onError(e.getMessage());
            }

            @Override
            public void a(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName,
                         @NonNull final DownloadCallback callback) {
        // Unlike asyncGet and asyncPost, download does not call setOkHttpClient first.
        c_2 builder = de.a.c();
        builder.a(url);
        ((ee.a) builder).a().b(new fe.b(path, fileName) {

            @Override
            public void a(j_2 request, Exception e, int id) {
                callback.onError(e.getMessage());
            }

            @Override
            public void a(f0_2 response, int id) {
                // The parent's handling of the response runs before onStart is reported. Removing
                // the super call skips that handling.
                super.a(response, id);
                callback.onStart();
            }

            @Override
            public void a(File response, int id) {
                callback.onComplete(response);
            }

            @Override
            public void a(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }
        });
    }

    /**
     * A new builder and interceptor are created on every call, and nothing is reused between
     * requests.
     */
    private void setOkHttpClient(){
        d0_2.b builder = new d0_2.b();
        builder.a(new HostReplaceInterceptor());
        de.a.a(builder.a());
    }
}
