/*
 * Binds one downloaded entry of a specific album into a swipeable row with cover, title and
 * downloaded size. Construction inflates the internal layout and caches the child views. bind is
 * then called per entry and may run again on a reused row. In edit mode a tap toggles the checkbox
 * and reports the entry's download id to the OfflineManager. Otherwise a left swipe reveals delete
 * for this one download, and a tap opens its detail screen.
 */
package com.android.moonvideo.offline.view.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.moonvideo.util.Util;
import app.util.SystemUtils;

import offline.OfflineManager;

import com.android.moonvideo.uikit.easyswipemenu.EasySwipeMenuLayout;
import com.jaiscool.mvideo.R;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bumptech.glide.Glide;

import app.download.DownloadEntry;

public class SpecificOfflineItemLayout extends FrameLayout {
    public ImageView coverView;
    public CheckBox checkBox;
    public TextView titleView;
    public TextView subtitleView;
    public TextView deleteView;
    public View contentView;
    public EasySwipeMenuLayout swipeMenuLayout;
    public View checkableLayout;

    public SpecificOfflineItemLayout(Context context) {
        super(context);
        initViews();
    }

    public SpecificOfflineItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SpecificOfflineItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SpecificOfflineItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this before returning, so bind can rely on the public view fields.
     */
    public final void initViews() {
        SystemUtils.dpToPxByTypedValue(getContext(), 4.0F);
        FrameLayout.inflate(getContext(), R.layout.layout_specific_offline_item_internal, this);
        coverView = findViewById(R.id.iv_cover);
        checkBox = findViewById(R.id.cb_video_record);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        TextView tvSubtitle2 = findViewById(R.id.tv_subtitle2);
        deleteView = findViewById(R.id.right_menu_delete);
        contentView = findViewById(R.id.content);
        swipeMenuLayout = findViewById(R.id.layout_es);
        checkableLayout = findViewById(R.id.layout_checkable);
    }

    public void bind(OfflineManager offlineManager, DownloadEntry entry, boolean isEditMode) {
        // A videoType of 2 shows only the album title. Any other type joins the entry title and
        // album title with no separator, so "E3" and "Show" give "E3Show".
        String titleStr = "2".equals(String.valueOf(entry.requestExtra.videoType)) ? entry.requestExtra.albumTitle : entry.requestExtra.title + entry.requestExtra.albumTitle;
        titleView.setText(titleStr);
        Glide.with(getContext()).load(entry.requestExtra.cover).into(coverView);
        subtitleView.setText(Util.downloadDisplaySize(entry.download.getBytesDownloaded()));
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineManager.removeDownload(entry.download.request.id);
            }
        });
        // Detaching first keeps setChecked, which restores this entry's saved state, from firing a
        // listener bound to an earlier entry and sending the manager an outdated selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(entry.selected);
        swipeMenuLayout.setCanRightSwipe(false);
        // Edit mode closes any open delete menu and blocks swiping. A content tap toggles the
        // checkbox, so every selection change goes through the one listener below.
        if (isEditMode) {
            swipeMenuLayout.closeMenu();
            swipeMenuLayout.setCanLeftSwipe(false);
            checkableLayout.setVisibility(VISIBLE);
            contentView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                entry.selected = isChecked;
                offlineManager.onItemSelectionChanged(checkBox.isChecked(), entry.download.request.id);
            });
        } else {
            swipeMenuLayout.setCanLeftSwipe(true);
            checkableLayout.setVisibility(GONE);
            // Out of edit mode nothing is selected; the manager clears its own selection when
            // edit mode ends, so nothing is reported to it.
            entry.selected = false;
            checkBox.setChecked(false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the entry's download id as contentId, plus its URL,
                    // title, episode, video id and type. navigation() is given no context, so the
                    // new-task flag lets the screen start without an Activity context.
                    ARouter.getInstance()
                            .build("/moon/offline_detail")
                            .withString("contentId", entry.download.request.id)
                            .withString("videoUrl", entry.requestExtra.url)
                            .withString("videoTitle", entry.requestExtra.title)
                            .withString("episode", entry.requestExtra.episode)
                            .withString("videoId", entry.requestExtra.videoId)
                            .withInt("videoType", entry.requestExtra.videoType)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                }
            });
        }
    }
}
