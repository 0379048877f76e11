// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer;

import android.annotation.SuppressLint;
import android.os.Message;

import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/** The shared manager of the library's own player views (StandardGSYVideoPlayer). */
public class GSYVideoManager extends GSYVideoBaseManager {
    @SuppressLint("StaticFieldLeak")
    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // Always builds an Exo2PlayerManager here, unlike the library, whose manager takes the one
        // PlayerFactory gives (IJK unless set).
        return new Exo2PlayerManager();
    }

    /** Prepares the shared player for one URL; the view listening now hears how it goes. */
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        Message msg = new Message();
        msg.what = HANDLER_PREPARE;
        msg.obj = new GSYModel(url, mapHeadData, loop, speed, cache, cachePath, null);
        sendMessage(msg);
        if (needTimeOutOther) {
            startTimeOutBuffer();
        }
    }

    /** Mutes or unmutes the player playing now. */
    public void setNeedMute(boolean needMute) {
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }
}
