/*
 * Measures and clears the app's internal and external cache directories. getCacheSize and
 * cleanCache do the file work on a new background thread, then post the result to the main looper
 * and hand it to the callback through a weak reference, so the caller must keep the callback
 * strongly reachable or the result is dropped. Clearing also deletes databases whose names contain
 * "webview" and clears the WebView cache on the main thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class CacheUtils {

    public static long getFileSize(File file) {
        long size = 0;
        if (file != null) {
            // A plain file passed in counts as 0, since calcDirSize only sums directories.
            size = calcDirSize(file);
        }
        return size;
    }

    public static void getCacheSize(final Context context, final CacheCallback callback) {
        final WeakReference<CacheCallback> callbackRef = new WeakReference<CacheUtils.CacheCallback>(callback);
        Thread thread = new Thread() {
            @Override
            public void run() {
                long cacheSize = 0L;
                // Stays "0KB" when the total is zero or summing throws, so a zero total is never
                // formatted.
                String formatCache = "0KB";
                try {
                    cacheSize += getFileSize(context.getCacheDir());
                    cacheSize += getFileSize(context.getExternalCacheDir());
                    if (cacheSize > 0) {
                        formatCache = formatSizeText(cacheSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = formatCache;
                // Posting to the main looper runs the callback on the UI thread, whichever thread
                // did the counting.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef.get() != null) {
                            callbackRef.get().onCacheSize(result);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 递归计算文件夹大小
     */
    public static long calcDirSize(File dir) {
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
                // A subdirectory's own length() is added before its contents, so the total
                // includes what the file system reports for directory entries, not only file data.
                dirSize += file.length();
                // 递归调用继续统计
                dirSize += calcDirSize(file);
            }
        }
        return dirSize;
    }

    /**
     * 将文件大小格式化为文本
     */
    public static String formatSizeText(long size) {
        return formatBytes(size);
    }

    public interface CacheCallback {
        void onCacheSize(String cacheSize);

        void onCleanCacheResult(boolean result);
    }

    public static void clearCache2(Context context) {
        clearCacheDirs(context);
    }

    /**
     * 清除所有缓存
     */
    public static void cleanCache(final Context context, final CacheCallback callback) {
        final WeakReference<CacheCallback> callbackRef = new WeakReference<CacheUtils.CacheCallback>(callback);
        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    clearCache2(context);
                    // This is true only when clearing returned without throwing; a single file
                    // that fails to delete does not throw, so it still gives true.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean finalResult = result;
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // The WebView is created on the main thread, where WebView must be used,
                        // and clearCache(true) also removes its disk files.
                        WebView w = new WebView(context);
                        w.clearCache(true);
                        if (callbackRef.get() != null) {
                            callbackRef.get().onCleanCacheResult(finalResult);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    public static void clearCacheDirs(Context context) {
        // Databases with "webview" in their names go first, then the contents of the internal and
        // external cache directories; the directories themselves remain.
        clearWebViewDatabases(context);
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
    }

    /**
     * Conver size to formatted text.<br />
     * eg. 1024 -> 1.00KB, 3000000 -> 2.86MB, 5000000000 -> 4.66G
     */
    public static String formatBytes(long bytes) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSize = "";
        // The thresholds are 1024, 1024*1024 and 1024*1024*1024 bytes; for instance 1536 gives
        // 1.50KB and 500 gives 500.00B.
        if (bytes < 1024) {
            fileSize = df.format((double) bytes) + "B";
        } else if (bytes < 1048576) {
            fileSize = df.format((double) bytes / 1024) + "KB";
        } else if (bytes < 1073741824) {
            fileSize = df.format((double) bytes / 1048576) + "MB";
        } else {
            fileSize = df.format((double) bytes / 1073741824) + "G";
        }
        return fileSize;
    }

    public static void clearWebViewDatabases(Context context) {
        deleteFiles(context.getCacheDir());
        String[] databases = context.databaseList();
        if (databases != null) {
            for (int i = 0; i < databases.length; i++) {
                // Matching is a case-sensitive substring test on each database name.
                if (databases[i].contains("webview")) {
                    context.deleteDatabase(databases[i]);
                }
            }
        }
    }

    public static void deleteFiles(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                try {
                    // A child directory is emptied first because File.delete removes only empty
                    // directories; the directory passed in is kept and only its contents go.
                    deleteFiles(files[i].getCanonicalFile());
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
