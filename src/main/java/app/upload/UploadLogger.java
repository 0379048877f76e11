/*
 * Forwards upload service log calls to Android's Log under one "UploadService" tag, with the
 * caller's tag prefixed to the message. For example, tag "Http" and message "done" log "Http -
 * done".
 */
package app.upload;

import android.util.Log;

import com.android.moonvideo.uploadservice.Logger;

public class UploadLogger implements Logger.LogDelegate {
    @Override
    public void debug(String tag, String message) {
        Log.d("UploadService", tag + " - " + message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i("UploadService", tag + " - " + message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e("UploadService", tag + " - " + message);
    }

    @Override
    public void logThrowable(String tag, String message, Throwable e) {
        Log.e("UploadService", tag + " - " + message, e);
    }
}
