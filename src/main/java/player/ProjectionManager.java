/*
 * Provides a lazily created, process-wide player manager built on the video framework's base
 * manager, with an Exo2PlayerManager supplied as the player manager. startPlayback packs the URL
 * list and options into a PlaybackSource and posts it as a prepare message. The static helpers act
 * on the shared instance.
 */
package player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ProjectionManager extends GSYVideoBaseManager {

    @SuppressLint("StaticFieldLeak")
    public static ProjectionManager instance;

    public ProjectionManager () {
        init();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ProjectionManager getInstance() {
        if (instance == null) {
            instance = new ProjectionManager();
        }
        return instance;
    }

    @Override
    public IPlayerManager getPlayManager() {
        // A new Exo2PlayerManager is returned on every call, so no player state carries over
        // between calls.
        return new Exo2PlayerManager();
    }

    public static void releaseCurrent() {
        // The current listener is told playback completed before the media player is released.
        if (getInstance().listener() != null) {
            getInstance().listener().onCompletion();
        }
        getInstance().releaseMediaPlayer();
    }

    public static boolean exitFullScreen(Context context) {
        boolean backFullScreen = false;
        ViewGroup androidContentView = CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
        // Fullscreen is detected by a view with id full_id inside the activity's content view;
        // finding it counts as backing out of fullscreen.
        View full = androidContentView.findViewById(R.id.full_id);
        if (full != null) {
            backFullScreen = true;
            CommonUtil.hideNavKey(context);
            if (getInstance().lastListener() != null) {
                getInstance().lastListener().onBackFullscreen();
            }
        }
        return backFullScreen;
    }

    public void startPlayback(List<String> url, Map<String,String> mapHeadData,
                        boolean cacheWithPlay, float mSpeed, boolean loop, File cacheDir){
        // An empty URL list posts nothing and starts no timeout.
        if(url.size() == 0) {
            return;
        }
        Message msg = new Message();
        msg.what = HANDLER_PREPARE;
        msg.obj = new PlaybackSource(url, mapHeadData, cacheWithPlay, mSpeed, loop, cacheDir);
        sendMessage(msg);

        // When the inherited needTimeOutOther flag is set, a buffering timeout starts after the
        // prepare message is queued.
        if (needTimeOutOther) {
            startTimeOutBuffer();
        }
    }

}
