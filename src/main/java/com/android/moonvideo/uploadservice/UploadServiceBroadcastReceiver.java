/*
 * Receives upload status broadcasts and turns them into UploadListener callbacks. Each intent is
 * checked for the action from UploadService.getBroadcastAction() and must carry a BroadcastData
 * extra. The matchesUpload hook then filters it, and the status selects one of four callbacks. The
 * callbacks are empty here, so a subclass overrides only what it needs.
 */
package com.android.moonvideo.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.upload.UploadListener;

/**
 * 广播接收器
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver implements UploadListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so the receiver can share a filter with
        // unrelated broadcasts.
        if (intent == null || !UploadService.getBroadcastAction().equals(intent.getAction())) {
            return;
        }

        // The payload has to be under the key "broadcastData". If it is missing, the event is
        // logged and dropped.
        BroadcastData data = intent.getParcelableExtra("broadcastData");
        if (data == null) {
            Logger.logError(getClass().getSimpleName(), "Missing intent parameter: broadcastData");
            return;
        }

        UploadInfo uploadInfo = data.getUploadInfo();
        // The filter runs before the status is read, so an upload that is rejected reaches no
        // callback at all.
        if (!matchesUpload(uploadInfo)) {
            return;
        }


        // Only these four statuses trigger a callback, and any other value does nothing.
        switch (data.getStatus()) {
            case IN_PROGRESS:
                onProgress(context, uploadInfo);
                break;
            case ERROR:
                onError(context, uploadInfo, data.getServerResponse(), data.getException());
                break;
            case COMPLETED:
                onComplete(context, uploadInfo, data.getServerResponse());
                break;
            case CANCELLED:
                onCancelled(context, uploadInfo);
                break;
        }
    }

    /**
     * By default every upload matches.
     */
    public boolean matchesUpload(UploadInfo uploadInfo) {
        // Subclasses return false for uploads they do not want to handle
        return true;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onComplete(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }
}
