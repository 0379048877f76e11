/*
 * Adapts a ListExo2MediaPlayer to the IPlayerManager contract so the video framework can drive it.
 * initVideoPlayer must run first: it builds the player and reads looping, the URL list, headers,
 * the cache flag and speed from the PlaybackSource carried in the message. Until then every query
 * returns a neutral default and every command is ignored. showDisplay switches output between a
 * real Surface and a placeholder DummySurface, and release tears down both the player and that
 * placeholder.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.view.Surface;

import com.google.android.exoplayer2.video.DummySurface;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager implements IPlayerManager {

    public ListExo2MediaPlayer player;

    public Surface surface;

    public DummySurface dummySurface;

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarDen() {
        // With no player both parts of the sample aspect ratio are 1, giving a neutral 1:1 ratio.
        return player != null ? player.getVideoSarDen() : 1;
    }

    @Override
    public int getVideoSarNum() {
        return player != null ? player.getVideoSarNum() : 1;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionCmd, ICacheManager mediaCodecOption) {
        player = new ListExo2MediaPlayer(context);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The placeholder surface is created once and reused across re-initialisations until
        // release clears it.
        if (dummySurface == null) {
            dummySurface = DummySurface.newInstanceV17(context, false);
        }

        try {
            // msg.obj must be a PlaybackSource; any other type throws ClassCastException, which
            // the catch below only logs.
            player.setLooping(((PlaybackSource) msg.obj).isLooping());
            player.setDataSources(((PlaybackSource) msg.obj).getUrls(), ((PlaybackSource) msg.obj).getMapHeadData(),
                    ((PlaybackSource) msg.obj).isCache());
            // Only a positive speed other than 1 is applied, e.g. 1.5 plays at 1.5x with pitch
            // 1.0; 0 or a negative value keeps the default rate.
            if (((PlaybackSource) msg.obj).getSpeed() != 1 && ((PlaybackSource) msg.obj).getSpeed() > 0) {
                player.setSpeed(((PlaybackSource) msg.obj).getSpeed(), 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        return false;
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            // The surface is detached before the player is released so it no longer renders to it.
            player.setSurface(null);
            player.release();
        }

        if(dummySurface != null) {
            dummySurface.release();
            dummySurface =null;
        }
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            // Only clears the stored reference; the surface already given to the player is left
            // set.
            surface = null;
        }
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (player != null) {
            if (needMute) {
                // Muting sets both channel volumes to 0; unmuting restores full volume 1 rather
                // than any earlier level.
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (player != null) {
            try {
                // soundTouch is ignored here, and pitch stays at 1.0 whatever the speed.
                player.setSpeed(speed, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        if (player != null) {
            try {
                player.setSpeed(speed, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void showDisplay(Message msg) {
        if (player == null)
            return;
        // A null surface switches output to the placeholder DummySurface made in initVideoPlayer,
        // so the player keeps a render target while no view surface is given.
        if (msg.obj == null) {
            player.setSurface(dummySurface);
        } else {
            surface = (Surface) msg.obj;
            player.setSurface(surface);
        }
    }

    @Override
    public int getBufferedPercentage() {
        // A fixed value; buffered percentage and network speed are not reported by this manager.
        return -1;
    }

    @Override
    public long getNetSpeed() {
        return 0;
    }
}
