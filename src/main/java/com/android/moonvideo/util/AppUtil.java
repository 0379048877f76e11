/*
 * Static helpers for screen size, dp/pixel conversion, external storage space and a main-process
 * check. The methods share no state except the isMainProc flag.
 */
package com.android.moonvideo.util;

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

public class AppUtil {

    public static Rect getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * 根据手机的分辨率从 dp 单位 转成为 px(像素)
     *
     * @param dip 规定的dp值
     * @return int像素，context为空时返回0
     */
    public static int dipToPixels(Context context, float dip) {
        if(context == null)
            return 0;
        // The float result is truncated, not rounded: 10dp at density 1.5 gives 15, and 3dp at
        // density 1.5 gives 4 (4.5 cut down).
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 转成为 dp 单位
     *
     * @param dpValue 像素值
     * @return dp值
     */
    public static int pixelsToDip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Dividing by density and adding 0.5 before truncating rounds to the nearest value: 99px
        // at density 2.0 gives 49.5 + 0.5 = 50. A density of 0 or less is treated as 1.
        return (int) (dpValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    public static long getTotalStorageByte() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long memory;
        //系统版本大于4.2
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            memory = stat.getTotalBytes();
        } else {
            // Older releases only give block counts, so the size is block count times block size.
            // Casting one factor to long makes the product long, so large cards don't overflow
            // int.
            memory = stat.getBlockCount() * (long) stat.getBlockSize();
        }
        return memory;
    }

    // 获取内存卡可用部分。
    public static long getAvailableStorageByte() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long memory;
        //系统版本大于4.2
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            memory = stat.getAvailableBytes();
        } else {
            memory = stat.getAvailableBlocks() * (long) stat.getBlockSize();
        }
        return memory;
    }

    public static String byteToGigaString(long b) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Divides by 1024 three times and keeps at most two decimals: 1610612736 bytes gives
        // "1.5".
        String val = df.format(b / 1024D / 1024D / (double) 1024);
        return String.valueOf(val);
    }

    private static boolean isMainProc = false;

    /**
     * 判断是否在主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        if (isMainProc) return isMainProc;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // The main process is the one whose name equals the package name. Only a true
                // result is kept, so while it is false the process list is searched again on every
                // call.
                isMainProc = context.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return isMainProc;
    }
}
