/*
 * Holds one process-wide ExceptionHandler. getInstance returns it, and returns null until init has
 * run.
 */
package com.android.moonvideo.appupdate.listener;

public class ExceptionHandlerHelper {

    private static ExceptionHandler instance;

    /**
     * Only the first handler is stored; later calls leave the existing one in place.
     */
    public static void init(ExceptionHandler exceptionHandler) {
        if (null == instance) {
            synchronized (ExceptionHandlerHelper.class) {
                if (null == instance) {
                    instance = exceptionHandler;
                }
            }
        }
    }

    public static ExceptionHandler getInstance() {
        return instance;
    }
}
