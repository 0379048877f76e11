/*
 * On mobile data with the option turned on, downloads are neither started nor stopped, so they
 * stay as they were.
 */
package com.android.moonvideo.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.moonvideo.KConst;
import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.util.NetworkUtil;
import com.tencent.mmkv.MMKV;

/**
 * Keeps offline downloads to the networks the user allows: on Wi-Fi the paused and queued ones go
 * on, on mobile data they stop unless downloading over 3G/4G was allowed (kv_download_3g4g).
 * Without any network nothing is changed.
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        // Taken from MoonVideoApp.instance, so that instance must exist when the broadcast
        // arrives.
        DownloadTracker tracker = MoonVideoApp.instance.getDownloadTracker();
        if (NetworkUtil.isWifiConnected(context)) {
            tracker.startDownloads();
        } else if (!MMKV.defaultMMKV().decodeBool(KConst.KV_DOWNLOAD_3G4G, false)) {
            tracker.stopDownloads();
        }
    }
}
