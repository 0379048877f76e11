/*
 * Runs the apk download for a bound screen. A caller uses bind, receives a DownloadBinder in its
 * ServiceConnection and calls start with the update and its callbacks. download then works out the
 * apk file, makes its folder and hands the transfer to the update's HttpManager, whose events are
 * passed on to the screen's callback. Because bind also starts the service, it stays alive after
 * unbinding until stopSelf runs on completion or error.
 */
package com.android.moonvideo.appupdate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.android.moonvideo.appupdate.HttpManager;
import com.android.moonvideo.appupdate.UpdateAppBean;
import com.android.moonvideo.appupdate.utils.AppUpdateUtils;

import java.io.File;

/**
 * Downloads an update's apk for the screen bound to it, through the update's HttpManager, and
 * reports each step to that screen's DownloadCallback.
 */
public class DownloadService extends Service {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        /** Asked to install the downloaded apk; false when it could not. */
        boolean onInstall(File file);

        void onError(String msg);

        void onLength(long length);

        /** The apk is downloaded; true to go on and install it. */
        boolean onSuccess(File file);
    }

    public class DownloadBinder extends Binder {
        public void start(UpdateAppBean updateApp, DownloadCallback callback) {
            download(updateApp, callback);
        }
    }

    public static void bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    void download(UpdateAppBean updateApp, final DownloadCallback callback) {
        File apk = AppUpdateUtils.getApkFile(updateApp);
        apk.getParentFile().mkdirs();
        updateApp.getHttpManager().download(updateApp.getApkFileUrl(), apk.getParent(), apk.getName(),
                new HttpManager.DownloadCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long totalSize) {
                        callback.onProgress(progress, totalSize);
                    }

                    @Override
                    public void onComplete(File file) {
                        // The size is taken from the finished file, so onLength reports the bytes
                        // actually written.
                        callback.onLength(file.length());
                        // The screen decides whether to install; onInstall's result is not used
                        // here.
                        if (callback.onSuccess(file)) {
                            callback.onInstall(file);
                        }
                        // Stops the service once the outcome is delivered, ending the start made
                        // by bind.
                        stopSelf();
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                        stopSelf();
                    }
                });
    }
}
