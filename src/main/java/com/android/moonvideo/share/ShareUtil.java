/*
 * Shares a text made of title, newline, content, colon and url through a system chooser limited to
 * a few matching activities. It asks the package manager for the activities that accept plain-text
 * ACTION_SEND. It keeps those whose package name contains either of two fixed strings and whose
 * class name contains ".ShareImgUI" or ".JumpActivity", and targets each one with an explicit
 * intent.
 */
package com.android.moonvideo.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.android.moonvideo.share.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    public static void showShare(Context mContext, ShareInfo shareinfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareinfo.title + '\n' + shareinfo.content + ":" + shareinfo.url);
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> localInfos = packageManager.queryIntentActivities(intent, 0);
        ArrayList<Intent> shareIntentList = new ArrayList<Intent>();
        // With no handler at all the method returns without showing anything.
        if (localInfos == null || localInfos.isEmpty()) {
            return;
        }
        for (ResolveInfo resolveInfo : localInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo.packageName.contains("com.tencent.mobileqq")
                    || activityInfo.packageName.contains("com.tencent.mm")) {
                if (activityInfo.name.contains(".ShareImgUI") || activityInfo.name.contains(".JumpActivity")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage(activityInfo.packageName);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareinfo.title + '\n' + shareinfo.content + ":" + shareinfo.url);
                    shareIntent.setClassName(activityInfo.packageName, activityInfo.name);
                    shareIntentList.add(shareIntent);
                }
            }
        }

        // The first kept intent becomes the chooser's main target and the rest go into
        // EXTRA_INITIAL_INTENTS; with three matches, one is removed and the other two fill the
        // extra, and with none no chooser is shown.
        if (!shareIntentList.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), "分享");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));
            mContext.startActivity(chooserIntent);
        }
    }
}
