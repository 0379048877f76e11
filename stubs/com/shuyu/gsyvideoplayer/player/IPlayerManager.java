// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.os.Message;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Builds and drives one media player for {@link com.shuyu.gsyvideoplayer.GSYVideoBaseManager}. */
public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    /** msg.obj is the GSYModel to play. */
    void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList, ICacheManager cacheManager);

    /** msg.obj is the Surface to show on, or null. */
    void showDisplay(Message msg);

    void setSpeed(float speed, boolean soundTouch);

    void setSpeedPlaying(float speed, boolean soundTouch);

    void setNeedMute(boolean needMute);

    void releaseSurface();

    void release();

    int getBufferedPercentage();

    long getNetSpeed();

    void start();

    void stop();

    void pause();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getVideoSarNum();

    int getVideoSarDen();

    boolean isSurfaceSupportLockCanvas();
}
