// Stand-in for GSYVideoPlayer's exo2 module (not served), written for this project: the player
// back end of GSYVideoManager, playing the URL of a GSYModel with IjkExo2MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager implements IPlayerManager {
    private IjkExo2MediaPlayer player;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList, ICacheManager cacheManager) {
        GSYModel model = (GSYModel) msg.obj;
        player = new IjkExo2MediaPlayer(context);
        player.setLooping(model.isLooping());
        player.mediaSource = ExoSourceManager.getMediaSource(context, model.getUrl(), model.getMapHeadData(), false,
                model.isCache(), model.isLooping(), model.getCachePath());
        if (model.getSpeed() > 0 && model.getSpeed() != 1) {
            player.setSpeed(model.getSpeed(), 1);
        }
    }

    @Override
    public void showDisplay(Message msg) {
        player.setSurface((Surface) msg.obj);
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        player.setSpeed(speed, 1);
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        player.setSpeed(speed, 1);
    }

    @Override
    public void setNeedMute(boolean needMute) {
        player.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
    }

    @Override
    public void releaseSurface() {
        player.setSurface(null);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public int getBufferedPercentage() {
        return player.player == null ? 0 : player.player.getBufferedPercentage();
    }

    @Override
    public long getNetSpeed() {
        // Always 0 in this stub, whereas GSYVideoPlayer's Exo2PlayerManager estimates network
        // speed from the bytes the app has received.
        return 0;
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoSarNum() {
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return player.getVideoSarDen();
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        return false;
    }
}
