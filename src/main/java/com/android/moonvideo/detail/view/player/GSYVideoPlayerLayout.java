/*
 * Extends the GSY base player so that playback goes through ProjectionManager, and the whole list
 * from playIndex onward is handed over rather than one URL. playlist, playIndex, exoCache,
 * externalSource and the resolutions are plain fields that cloneParams copies into the other
 * player. The speed choice is read from the activity's VideoDetailViewModel each time. showMenu
 * opens one overlay at a time, and hideMenus closes both before any choice is acted on.
 */
package com.android.moonvideo.detail.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.detail.view.layout.VideoDefinitionLayout;
import com.android.moonvideo.detail.view.layout.VideoSpeedLayout;
import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import detail.VideoDetailViewModel;
import player.ProjectionManager;
import speed.SpeedItem;

/**
 * The app's player: plays a play list through {@link ProjectionManager}, with a definition menu
 * (the resolutions the stream was resolved in) and a speed menu (the view model's speed list).
 */
public class GSYVideoPlayerLayout extends GSYBaseVideoPlayer {

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(UrlItem.Resolution resolution);
    }

    public List<GSYVideoModel> playlist = new ArrayList<>();
    public int playIndex;
    public boolean exoCache;
    public boolean externalSource;
    public List<UrlItem.Resolution> resolutions = new ArrayList<>();
    public OnResolutionSelectedListener resolutionListener;

    public TextView definitionButton;
    public TextView speedButton;
    public VideoDefinitionLayout definitionLayout;
    public VideoSpeedLayout speedLayout;

    public GSYVideoPlayerLayout(Context context) {
        super(context);
    }

    public GSYVideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The base init inflates getLayoutId's layout, so the four views can only be found after
        // it.
        super.init(context);
        definitionButton = findViewById(R.id.tv_definition);
        speedButton = findViewById(R.id.tv_speed);
        definitionLayout = findViewById(R.id.layout_definition);
        speedLayout = findViewById(R.id.layout_speed);
        definitionButton.setOnClickListener(v -> showMenu(definitionLayout));
        speedButton.setOnClickListener(v -> showMenu(speedLayout));
        definitionLayout.setOnItemClickListener((adapter, view, position) -> {
            hideMenus();
            // The listener receives the chosen entry; switching the stream is left to it, and the
            // player only updates its label.
            UrlItem.Resolution resolution = resolutions.get(position);
            definitionButton.setText(resolution.desc);
            if (resolutionListener != null) {
                resolutionListener.onResolutionSelected(resolution);
            }
        });
        speedLayout.setOnItemClickListener((adapter, view, position) -> {
            hideMenus();
            List<SpeedItem> speeds = speedList();
            // Exactly the tapped entry ends up selected, so refreshState shows it.
            for (int i = 0; i < speeds.size(); i++) {
                speeds.get(i).setSelected(i == position);
            }
            // The speed is read from the label: 1.5X becomes 1.5f, which is applied at once to the
            // manager.
            mSpeed = Float.parseFloat(speeds.get(position).getText().replace("X", ""));
            getGSYVideoManager().setSpeedPlaying(mSpeed, true);
            refreshState();
        });
        refreshState();
    }

    /** The speeds live in the activity's view model, so a full-screen copy shows the same choice. */
    public List<SpeedItem> speedList() {
        // Needs a FragmentActivity as its context; the cast fails otherwise.
        return ViewModelProviders.of((FragmentActivity) getContext()).get(VideoDetailViewModel.class).speedList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_player_internal;
    }

    @Override
    public GSYVideoBaseManager getGSYVideoManager() {
        return ProjectionManager.getInstance();
    }

    @Override
    protected void prepareVideo() {
        List<String> urls = new ArrayList<>();
        // With five items and playIndex 2, items 2, 3 and 4 are handed over in that order.
        for (int i = playIndex; i < playlist.size(); i++) {
            urls.add(playlist.get(i).getUrl());
        }
        // Either cache flag turns caching on; the speed, looping and cache folder come from the
        // base player's state.
        ProjectionManager.getInstance().startPlayback(urls, mMapHeadData, mCache || exoCache, mSpeed, mLooping, mCachePath);
    }

    public void setUpPlaylist(List<GSYVideoModel> list, int index, File cachePath, Map<String, String> headers) {
        playlist = list;
        playIndex = index;
        // index must lie inside list; the item's URL and title prepare the player, and the current
        // mCache setting is kept.
        GSYVideoModel item = list.get(index);
        setUp(item.getUrl(), mCache, cachePath, headers, item.getTitle());
    }

    /** Plays another list in place of the playing one, from where the playing one is. */
    public void switchPlaylist(List<GSYVideoModel> list, Map<String, String> headers) {
        // Read before setUpPlaylist replaces the source, so the new list resumes where the old one
        // was.
        long position = getCurrentPositionWhenPlaying();
        // The same playIndex and cache folder are reused, so the new list needs an item at that
        // index.
        setUpPlaylist(list, playIndex, mCachePath, headers);
        if (position > 0) {
            setSeekOnStart(position);
        }
        startPrepare();
    }

    public void setExoCache(boolean exoCache) {
        this.exoCache = exoCache;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
        refreshState();
    }

    public void setResolutions(List<UrlItem.Resolution> resolutions, OnResolutionSelectedListener listener) {
        this.resolutions = resolutions;
        this.resolutionListener = listener;
        definitionLayout.setData(resolutions);
        // A default entry always takes the label; otherwise only an empty label is filled. With
        // 480p, 720p (default) and 1080p and no label, it becomes 480p, then 720p, and stays
        // there.
        for (UrlItem.Resolution resolution : resolutions) {
            if (resolution.isDefault || definitionButton.getText().length() == 0) {
                definitionButton.setText(resolution.desc);
            }
        }
        refreshState();
    }

    /** Shows the definition button when there is a choice, and the chosen speed. */
    public void refreshState() {
        definitionButton.setVisibility(resolutions == null || resolutions.isEmpty() || externalSource ? View.GONE : View.VISIBLE);
        // The last selected item wins; with none selected, the label keeps its text.
        for (SpeedItem speed : speedList()) {
            if (speed.isSelected()) {
                speedButton.setText(speed.getText());
            }
        }
    }

    public void showMenu(View menu) {
        hideMenus();
        // The speed list is reloaded on every open, so a choice made in the other player instance
        // shows here.
        speedLayout.setSpeedList(speedList());
        menu.setVisibility(View.VISIBLE);
    }

    public void hideMenus() {
        definitionLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both players must be of this class for the casts.
        GSYVideoPlayerLayout source = (GSYVideoPlayerLayout) from;
        GSYVideoPlayerLayout target = (GSYVideoPlayerLayout) to;
        target.playlist = source.playlist;
        target.playIndex = source.playIndex;
        target.exoCache = source.exoCache;
        target.externalSource = source.externalSource;
        // The source's label is copied first, so setResolutions keeps it unless the list has a
        // default entry.
        target.definitionButton.setText(source.definitionButton.getText());
        target.setResolutions(source.resolutions, source.resolutionListener);
    }
}
