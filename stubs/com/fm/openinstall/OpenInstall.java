// Stand-in for the OpenInstall SDK, written for this project because the real SDK can't be used
// here. There is no attribution service: installs report empty data, wake-ups report the intent's
// data URI.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.model.AppData;

import openinstall.InstallCallback;
import openinstall.WakeUpCallback;

public class OpenInstall {

    private OpenInstall() {
    }

    /** Nothing to set up without the attribution service. */
    public static void init(Context context) {
    }

    /** Calls back once, on the calling thread, with an empty channel and empty data. */
    public static void getInstall(InstallCallback callback) {
        if (callback != null) {
            callback.onInstall(new AppData("", ""));
        }
    }

    /** Calls back only when the intent carries a data URI; that URI's string becomes the data. */
    public static void getWakeUp(Intent intent, WakeUpCallback callback) {
        if (intent == null || callback == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        callback.onWakeUp(new AppData("", data.toString()));
    }
}
