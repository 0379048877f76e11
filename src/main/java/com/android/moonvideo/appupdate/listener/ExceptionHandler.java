/*
 * Callback contract for passing a caught exception to a single receiver.
 */
package com.android.moonvideo.appupdate.listener;

public interface ExceptionHandler {
    void onException(Exception exception);
}
