/*
 * Collects static helpers for screen size, dp-to-pixel conversion, the size of the external
 * storage directory's file system, and whether the current process is the app's main process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class SystemUtils {

    /**
     * Caches only a true answer from isMainProcess; while it is false, each call queries the
     * running processes again.
     */
    public static boolean mainProcess = false;

    public static Rect getScreenRect(Activity actx) {
        DisplayMetrics metrics = new DisplayMetrics();
        actx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Converts a dp value to pixels
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1.0f;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 内部存储总大小
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Before API 18 the block count and block size are multiplied as longs, so large
            // volumes do not overflow int.
            return stat.getTotalBytes();
        } else {
            long totalBlocks = stat.getBlockCount();
            long blockSize = stat.getBlockSize();
            return totalBlocks * blockSize;
        }
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPxByTypedValue(Context context, float dp) {
        int px = 0;
        if (context != null) {
            // The float result is truncated, not rounded as in dpToPx; a null context gives 0.
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        return px;
    }

    /**
     * 内部存储可用大小
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return stat.getAvailableBytes();
        } else {
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            return availableBlocks * blockSize;
        }
    }

    public static String formatSize(long size) {
        // Bytes become GiB with up to two decimals and no trailing zeros: 1610612736 gives 1.5 and
        // 2147483648 gives 2.
        double sizeInGib = size / 1024d / 1024d / 1024d;
        return new DecimalFormat("#.##").format(sizeInGib);
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcess) {
            return mainProcess;
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                String processName = appProcess.processName;
                // The main process carries the package name as its process name; any other process
                // name gives false.
                mainProcess = context.getApplicationInfo().packageName.equals(processName);
            }
        }

        return mainProcess;
    }
}
