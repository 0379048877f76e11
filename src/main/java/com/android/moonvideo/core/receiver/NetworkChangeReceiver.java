/*
 * Checks the connection on each change broadcast: no connection gives the lost tip, a connection
 * other than Wi-Fi gives the mobile tip, and Wi-Fi shows nothing.
 */
package com.android.moonvideo.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.moonvideo.util.NetworkUtil;
import com.jaiscool.mvideo.R;

import util.ToastUtils;

/**
 * Tells the user when the connection is lost or has moved to mobile data. The state that is
 * current when the receiver is registered (the sticky broadcast) is not announced.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skipping the sticky replay keeps a toast from showing just because the receiver was
        // registered.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtils.show(context, R.string.network_lost_tip);
        } else if (!NetworkUtil.isWifiConnected(context)) {
            ToastUtils.show(context, R.string.network_mobile_tip);
        }
    }
}
