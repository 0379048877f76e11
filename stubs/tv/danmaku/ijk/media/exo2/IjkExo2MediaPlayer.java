// Stand-in for GSYVideoPlayer's exo2 module (not served), written for this project: an ijk-style
// media player over the served ExoPlayer 2.14.2. Subclasses set mediaSource before prepareAsync.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkExo2MediaPlayer implements IMediaPlayer, Player.Listener {
    protected final Context context;
    public SimpleExoPlayer player;
    protected MediaSource mediaSource;
    protected Surface surface;
    protected boolean looping;
    protected PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    protected float volume = 1;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public IjkExo2MediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void prepareAsync() {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(this);
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        player.setPlaybackParameters(playbackParameters);
        player.setVolume(volume);
        player.setVideoSurface(surface);
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    /**
     * Only the first READY (as prepared) and ENDED (as completion) are reported; buffering starts
     * and ends, which GSYVideoPlayer's player passes on as info events, go unreported here.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        } else if (state == Player.STATE_ENDED && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (onErrorListener != null) {
            onErrorListener.onError(this, error.type, 0);
        }
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    public void setVolume(float left, float right) {
        volume = (left + right) / 2;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** ExoPlayer takes its audio attributes instead; the stream type is not used. */
    public void setAudioStreamType(int streamType) {
    }

    public void setSpeed(float speed, float pitch) {
        playbackParameters = new PlaybackParameters(speed, pitch);
        if (player != null) {
            player.setPlaybackParameters(playbackParameters);
        }
    }

    public int getVideoWidth() {
        Format format = player == null ? null : player.getVideoFormat();
        return format == null ? 0 : format.width;
    }

    public int getVideoHeight() {
        Format format = player == null ? null : player.getVideoFormat();
        return format == null ? 0 : format.height;
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }
}
