/*
 * Defines an asynchronous HTTP contract for app updates. GET and POST calls return strings through
 * StringCallback, while downloads report start, progress, the finished file or an error through
 * DownloadCallback. Because it extends Serializable, implementations can be passed wherever a
 * serializable value is required.
 */
package com.android.moonvideo.appupdate;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull StringCallback callback);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull StringCallback callback);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull DownloadCallback callback);

    interface StringCallback {
        void onSuccess(String result);

        void onError(String error);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void onComplete(File cacheFile);

        void onError(String error);
    }
}
