// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    /**
     * Always logs here, unlike the library, which logs only once debugging is turned on.
     */
    public static void printfError(String message) {
        Log.e("GSYVideoPlayer", message);
    }
}
