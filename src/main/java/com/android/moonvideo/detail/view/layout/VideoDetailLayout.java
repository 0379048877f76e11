/*
 * Hosts the video detail screen by inflating one layout that holds a player container, an extend
 * section and a bottom action bar, and passing outside calls on to them. Back presses and pause,
 * resume and release go to the player container only. Source information goes to the extend and
 * bottom action views. A new intent reaches the player and extend views, and downloading is turned
 * off in the bottom bar. Every constructor runs initViews, so the three child fields are set
 * before any forwarding method can be called.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jaiscool.mvideo.R;

public class VideoDetailLayout extends FrameLayout {
    public VideoDetailBottomActionLayout bottomActionLayout;
    public VideoDetailExtendLayout extendLayout;
    public MoonPlayerContainerLayout playerContainer;

    public VideoDetailLayout(Context context) {
        super(context);
        initViews();
    }

    public boolean handleBackPress() {
        // Returns the player container's answer, so the caller learns whether the back press was
        // consumed there.
        return playerContainer.handleBackPress();
    }

    public void releasePlayer() {
        playerContainer.releaseAll();
    }

    public void pausePlayer() {
        playerContainer.pausePlayback();
    }

    public void resumePlayer() {
        playerContainer.resumePlayback();
    }

    public final void initViews() {
        // Inflating into this view attaches the children first; the findViewById lookups below
        // depend on the ids in that layout.
        inflate(getContext(), R.layout.detail_layout_video_detail, this);
        playerContainer = findViewById(R.id.layout_moon_player_container);
        extendLayout = findViewById(R.id.layout_detail_extend);
        bottomActionLayout = findViewById(R.id.layout_detail_bottom_action);
    }

    public VideoDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setSourceInfo(int sourceType, String sourceId) {
        extendLayout.setContent(sourceType, sourceId);
        bottomActionLayout.setContentType(sourceType, sourceId);
    }

    public void handleIntent(Intent intent) {
        playerContainer.onNewIntent(intent);
        extendLayout.handleIntent(intent);
        bottomActionLayout.disableDownload();
    }

}
