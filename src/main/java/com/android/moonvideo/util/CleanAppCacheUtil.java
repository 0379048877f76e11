/*
 * Measures and clears the app's cache directories on a background thread and reports back on the
 * main thread through ICleanCacheResult. getCacheSize sums the internal and external cache trees
 * with getDirSize and formats the total. clearAppCache runs clearAllCache, which empties both
 * cache directories and drops WebView databases, then clears the WebView cache on the main thread.
 * The listener is held only through a WeakReference, so a listener collected before the result is
 * posted gets no callback.
 */
package com.android.moonvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class CleanAppCacheUtil {
    public static void getCacheSize(Context context, ICleanCacheResult listener) {

        final WeakReference<ICleanCacheResult> ref_listener = new WeakReference<>(listener);
        new Thread() {
            @Override
            public void run() {
                // Stays "0KB" if the sum is zero or if any step throws.
                String cacheSize = "0KB";
                try {
                    Long size = 0L;
                    size = size + getDirSize(context.getCacheDir());
                    size = size + getDirSize(context.getExternalCacheDir());
                    if (size > 0) {
                        cacheSize = formatFileSize(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String final_cacheSize = cacheSize;
                // Posting to the main looper makes onCacheSize run on the UI thread, whatever
                // thread called getCacheSize.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ref_listener.get() != null) {
                            ref_listener.get().onCacheSize(final_cacheSize);
                        }
                    }
                });
            }
        }.start();
    }

    public static void clearAppCache(Context context, ICleanCacheResult listener) {
        final WeakReference<ICleanCacheResult> ref_listener = new WeakReference<>(listener);
        new Thread() {
            @Override
            public void run() {
                boolean sucess = false;
                try {
                    clearAllCache(context);
                    // Reached only if clearAllCache returned without throwing; otherwise the
                    // listener gets false.
                    sucess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean final_sucess = sucess;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 清除WebView缓存
                        WebView wv = new WebView(context);
                        // This runs inside the posted Runnable because a WebView must be created
                        // and used on the main thread. It happens whether or not the file cleanup
                        // succeeded.
                        wv.clearCache(true);
                        if (ref_listener.get() != null) {
                            ref_listener.get().onCleanCacheResult(final_sucess);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Both callbacks always arrive on the main thread.
     */
    public interface ICleanCacheResult {
        public void onCleanCacheResult(boolean sucess);

        public void onCacheSize(String cacheSize);
    }

    private static void clearAllCache(Context context) {
        clearWebViewCache(context);
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // A directory counts its own length() as well as everything beneath it.
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    private static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Picks the largest unit the size reaches and shows two decimals: 1536 bytes gives
        // "1.50KB" and 3221225472 gives "3.00G".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Empties the internal cache directory, then deletes every app database whose name contains
     * "webview".
     */
    public static void clearWebViewCache(Context context) {
        deleteDir(context.getCacheDir());

        //清理Webview缓存数据库
        String[] databases = context.databaseList();
        if (databases != null) {
            for (int i = 0; i < databases.length; i++) {
                if (databases[i].contains("webview")) {
                    context.deleteDatabase(databases[i]);
                }
            }
        }
    }

    /**
     * Deletes everything under file, depth first, but leaves file itself in place. Null, missing
     * or non-directory input does nothing.
     */
    public static void deleteDir(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                try {
                    deleteDir(files[i].getCanonicalFile());/*递归*/
                    // A subdirectory is deleted only after the recursive call has emptied it,
                    // because File.delete fails on a non-empty directory.
                    files[i].delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    files[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
