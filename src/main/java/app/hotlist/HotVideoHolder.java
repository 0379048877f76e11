/*
 * Binds one video to a list row. It sets up an inline player for the video's mp4 url and title,
 * loads the cover image, and makes a mask view open the full play screen through a route. The
 * option builder is created once per holder and applied to the same player on each bind. A
 * recycled row therefore takes the settings of the newest video bound to it.
 */
package app.hotlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.review.model.Video;
import com.android.moonvideo.review.view.layout.SampleCoverVideo;
import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.HashMap;

public class HotVideoHolder extends BaseVideoHolder {
    public SampleCoverVideo player;
    public View mask;
    public GSYVideoOptionBuilder playerBuilder;

    public HotVideoHolder(final Context context, View itemView) {
        super(itemView);

        new ImageView(context);
        player = itemView.findViewById(R.id.video_item_player);
        mask = itemView.findViewById(R.id.mask);

        playerBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Together with the fixed play tag, index records which list row this player belongs to, so
     * the player manager can tell rows apart.
     */
    public void bind(final RecyclerView.ViewHolder holder, final int index, final Video video) {
        String url = video.getMp4_url();
        String title = video.getTitle();
        // No extra request headers are sent, because the map stays empty.
        HashMap<String, String> header = new HashMap<>();
        playerBuilder.setIsTouchWiget(false).setUrl(url)
                .setVideoTitle(title)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("RecyclerView2List")
                .setMapHeadData(header)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setPlayPosition(index)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Sound is switched back on when the player leaves full screen.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager
                                .instance()
                                .setNeedMute(false);
                    }

                    // This unmute is skipped while the player is full screen. onEnterFullscreen
                    // clears the flag in that case.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        if (!player.isIfCurrentIsFullscreen()) {
                            GSYVideoManager
                                    .instance()
                                    .setNeedMute(false);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager
                                .instance()
                                .setNeedMute(false);
                        // The first callback argument is taken as the title. It is set on the
                        // current player, which in full screen is the full-screen copy rather than
                        // the inline view.
                        player.getCurrentPlayer().getTitleTextView()
                                .setText((String) objects[0]);
                    }
                })
                .build(player);
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.GONE);
        player.loadCoverImage(video.getCover(), R.drawable.bg_user_continue);
        // A tap on the mask opens the play route and passes the video's url and title as extras.
        mask.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/moon/videoplay")
                    .withString("url", video.getMp4_url())
                    .withString("videoTitle", video.getTitle())
                    .navigation();
        });
    }

}
