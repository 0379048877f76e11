/*
 * Reads the running package's PackageInfo for its version and names an update's apk file from its
 * URL and target folder. It also builds the ACTION_VIEW intent that opens the apk in the system
 * installer through a content URI from the app's FileProvider. DownloadService saves to
 * getApkFile, so isApkDownloaded and the install calls find the same file.
 */
package com.android.moonvideo.appupdate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.moonvideo.appupdate.UpdateAppBean;

import java.io.File;

/**
 * The installed app's version, as the manifest gives it, and the downloaded update's apk: where
 * it goes and how it is handed to the installer.
 */
public class AppUpdateUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Null when the package manager does not know the app's own name; callers then return an empty
     * name or code 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The apk's place: the update's folder and the last part of its URL. */
    public static File getApkFile(UpdateAppBean updateApp) {
        // Only the path is looked at: a URL whose path is /files/app-2.apk, with a query after it,
        // gives app-2.apk, while a path ending in /download gives update.apk.
        String name = Uri.parse(updateApp.getApkFileUrl()).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        return new File(updateApp.getTargetPath(), name);
    }

    /** Only a complete download is kept under the apk's name. */
    public static boolean isApkDownloaded(UpdateAppBean updateApp) {
        File apk = getApkFile(updateApp);
        // Any non-empty file counts; its size is not compared with an expected length.
        return apk.isFile() && apk.length() > 0;
    }

    public static void installFromFragment(Fragment fragment, File apk) {
        fragment.startActivity(installIntent(fragment.requireContext(), apk));
    }

    public static void installFromActivity(Activity activity, File apk) {
        activity.startActivity(installIntent(activity, apk));
    }

    private static Intent installIntent(Context context, File apk) {
        // The authority, the package name plus .updatefileprovider, has to match a provider the
        // app declares, or getUriForFile throws; the read grant lets the installer open the
        // content URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
