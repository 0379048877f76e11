// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The one media player that the player views share: messages prepare, show and release it, and
 * its events go to the view that listens now.
 */
public abstract class GSYVideoBaseManager {
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_SETDISPLAY = 1;
    public static final int HANDLER_RELEASE = 2;
    /** The error a buffer that stays empty too long reports. */
    public static final int BUFFER_TIME_OUT_ERROR = -192;

    protected Context context;
    protected Handler handler;
    protected IPlayerManager playerManager;
    /** When set, a prepare that takes longer than timeOut ms reports an error. */
    protected boolean needTimeOutOther;
    protected int timeOut = 8000;

    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;

    protected void init() {
        handler = new Handler(Looper.getMainLooper(), this::handle);
    }

    protected abstract IPlayerManager getPlayManager();

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    protected void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    private boolean handle(Message msg) {
        switch (msg.what) {
            case HANDLER_PREPARE:
                releaseMediaPlayer();
                prepare(msg);
                break;
            case HANDLER_SETDISPLAY:
                if (playerManager != null) {
                    playerManager.showDisplay(msg);
                }
                break;
            case HANDLER_RELEASE:
                releaseMediaPlayer();
                break;
        }
        return true;
    }

    private void prepare(Message msg) {
        IPlayerManager manager = getPlayManager();
        try {
            manager.initVideoPlayer(context, msg, null, null);
        } catch (RuntimeException e) {
            Debuger.printfError("initVideoPlayer: " + e);
            if (listener() != null) {
                listener().onError(-1, 0);
            }
            return;
        }
        playerManager = manager;
        IMediaPlayer mediaPlayer = manager.getMediaPlayer();
        // Only prepared, completion and error are hooked up. GSYVideoPlayer's manager also
        // forwards buffering, seek-complete, info and video-size events to the listener, and those
        // never arrive here.
        mediaPlayer.setOnPreparedListener(mp -> {
            handler.removeCallbacks(bufferTimeOut);
            if (listener() != null) {
                listener().onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener() != null) {
                listener().onAutoCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(bufferTimeOut);
            if (listener() != null) {
                listener().onError(what, extra);
            }
            return true;
        });
        mediaPlayer.prepareAsync();
    }

    private final Runnable bufferTimeOut = () -> {
        if (listener() != null) {
            listener().onError(BUFFER_TIME_OUT_ERROR, BUFFER_TIME_OUT_ERROR);
        }
    };

    protected void startTimeOutBuffer() {
        handler.postDelayed(bufferTimeOut, timeOut);
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    public void releaseMediaPlayer() {
        handler.removeCallbacks(bufferTimeOut);
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    public void setDisplay(Surface surface) {
        Message msg = new Message();
        msg.what = HANDLER_SETDISPLAY;
        msg.obj = surface;
        sendMessage(msg);
    }

    /** The player manager playing now, or null. */
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    public void seekTo(long time) {
        if (playerManager != null) {
            playerManager.seekTo(time);
        }
    }

    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getCurrentPosition();
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        if (playerManager != null) {
            playerManager.setSpeedPlaying(speed, soundTouch);
        }
    }
}
