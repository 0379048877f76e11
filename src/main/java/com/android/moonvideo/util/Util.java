/*
 * Formats byte counts for display, opens a URL in an external app, and opens an app store page for
 * a package.
 */
package com.android.moonvideo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;

import util.ToastUtils;

public class Util {

    /**
     * 获取以 KB, MB, GB 为单位的文件大小
     */
    public static String downloadDisplaySize(Long size) {
        DecimalFormat df;
        String fileSizeString;

        double gb= Math.pow(1024, 3);
        double mb= Math.pow(1024, 2);
        double kb= 1024;

        // The thresholds are strict, so exactly 1048576 bytes falls to the KB branch and prints
        // 1024KB, while 1536 bytes prints 1.5KB because the pattern keeps at most one decimal.
        if(size > gb) {
            df= new DecimalFormat("#.#GB");
            fileSizeString = df.format(size / gb);
        }else if (size > mb){
            df= new DecimalFormat("#.#MB");
            fileSizeString = df.format(size / mb);
        }else{
            df= new DecimalFormat("#.#KB");
            fileSizeString = df.format(size / kb);
        }

        return fileSizeString;
    }

    public static boolean openSystemBrowser(Activity activity, String url, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean opened = false;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                // A URI with no scheme, such as a bare host name, is not launched and yields
                // false; an exception from startActivity, for example when no app handles the
                // intent, also leaves the result false.
                if (!TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    opened = true;
                }
            }
        } catch (Exception ex) {
            // 无法打开时返回 false
        }

        return opened;
    }

    public static void shareAppShop(Activity activity, String appPkgName) {
        try {
            // If no app handles the market scheme, startActivity throws and the user sees a toast
            // instead.
            Uri uri = Uri.parse("market://details?id="+ appPkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception e){
            ToastUtils.show(activity, "您没有安装应用市场");
        }
    }
}
