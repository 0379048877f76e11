/*
 * Binds one downloaded album (a movie or a multi-episode series) into a swipeable list row that
 * shows its cover, title, downloaded size and, for series, an episode count. Construction inflates
 * the internal layout and caches the child views. bind is then called for each album the row
 * shows, and may run again when the row is reused. In edit mode a tap toggles the checkbox and
 * reports every download id of the album to the OfflineManager. Otherwise a left swipe reveals a
 * delete button, and a tap opens the movie's detail screen or the series' episode list.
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
import app.download.OfflineAlbum;

import java.util.ArrayList;
import java.util.List;

public class OfflineItemLayout extends FrameLayout {
    public ImageView coverView;
    public CheckBox checkBox;
    public TextView titleView;
    public TextView subtitleView;
    public TextView subtitle2View;
    public TextView deleteView;
    public View contentView;
    public EasySwipeMenuLayout swipeMenuLayout;
    public View checkableLayout;

    public OfflineItemLayout(Context context) {
        super(context);
        initViews();
    }

    public OfflineItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OfflineItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfflineItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this before returning, so the public view fields are set by the time
     * bind runs.
     */
    public final void initViews() {
        SystemUtils.dpToPxByTypedValue(getContext(), 4.0F);
        FrameLayout.inflate(getContext(), R.layout.layout_offline_item_internal, this);
        coverView = findViewById(R.id.iv_cover);
        checkBox = findViewById(R.id.cb_video_record);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        subtitle2View = findViewById(R.id.tv_subtitle2);
        deleteView = findViewById(R.id.right_menu_delete);
        contentView = findViewById(R.id.content);
        swipeMenuLayout = findViewById(R.id.layout_es);
        checkableLayout = findViewById(R.id.layout_checkable);
    }

    /**
     * Every listener is registered again on each call, so a reused row never keeps callbacks that
     * capture an album or manager bound earlier.
     */
    public void bind(OfflineManager offlineManager, OfflineAlbum album, boolean isEditMode) {
        titleView.setText(album.title);
        Glide.with(getContext()).load(album.cover).into(coverView);
        subtitleView.setText(Util.downloadDisplaySize(album.bytesDownloaded));
        // Movies hide the second subtitle with INVISIBLE rather than GONE, so the view keeps its
        // space in the row.
        if (!album.isMovie()) {
            subtitle2View.setVisibility(VISIBLE);
            subtitle2View.setText(getContext().getString(R.string.download_num_of_video, album.count));
        } else {
            subtitle2View.setVisibility(INVISIBLE);
        }

        // Delete removes the whole album: the ids of all its entries go to one removeDownloads
        // call, and an album with no items passes an empty list.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>(album.items.size());
                for (DownloadEntry entry : album.items) {
                    ids.add(entry.download.request.id);
                }
                offlineManager.removeDownloads(ids);
            }
        });

        // The old listener is detached before setChecked, so restoring this album's saved
        // selection does not fire a listener left from an earlier bind and report a change for
        // another album.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(album.selected);
        swipeMenuLayout.setCanRightSwipe(false);
        // Edit mode closes any open swipe menu and blocks left swipes, so the delete button can't
        // be reached while selecting. A content tap toggles the checkbox, which runs the listener
        // below.
        if (isEditMode) {
            swipeMenuLayout.closeMenu();
            swipeMenuLayout.setCanLeftSwipe(false);
            checkableLayout.setVisibility(VISIBLE);
            contentView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
            // Each change stores the new state on the album and reports all of its entry ids
            // together, so a three-episode series sends three ids at once.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                album.selected = isChecked;
                List<String> ids = new ArrayList<>(album.items.size());
                for (DownloadEntry entry : album.items) {
                    ids.add(entry.download.request.id);
                }
                offlineManager.onAlbumSelectionChanged(checkBox.isChecked(), ids);
            });
        } else {
            swipeMenuLayout.setCanLeftSwipe(true);
            checkableLayout.setVisibility(GONE);
            // Out of edit mode nothing is selected; the manager clears its own selection when
            // edit mode ends, so nothing is reported to it.
            album.selected = false;
            checkBox.setChecked(false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A movie opens the detail screen for its first entry and does nothing when
                    // the album has no items. Any other album opens its list of cached episodes.
                    // navigation() is given no context, so the new-task flag lets the screen start
                    // without an Activity context.
                    if (album.isMovie()) {
                        if (album.items.size() > 0) {
                            DownloadEntry entry = album.items.get(0);
                            ARouter.getInstance().build("/moon/offline_detail")
                                    .withString("videoTitle", album.title)
                                    .withString("contentId", entry.download.request.id)
                                    .withString("videoId", album.videoId)
                                    .withString("videoUrl", entry.requestExtra.url)
                                    .withString("episode", entry.requestExtra.episode)
                                    .withString("videoId", entry.requestExtra.videoId)
                                    .withInt("videoType", entry.requestExtra.videoType)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation();
                        }
                    } else {
                        ARouter.getInstance().build("/moon/offline_specific_offline_cache")
                                .withString("videoId", album.videoId)
                                .withInt("videoType", album.videoType)
                                .withString("videoTitle", album.title)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    }
                }
            });
        }
    }
}
