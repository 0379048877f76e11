/*
 * Binds one entry from the download list into a swipeable row with cover, title, downloaded size,
 * a status label and an OfflineStatusLayout progress ring. Construction inflates the internal
 * layout and caches the child views. bind is then called per entry, possibly again on a reused
 * row. In edit mode a tap toggles selection, reported to the OfflineManager by download id.
 * Otherwise a left swipe reveals delete, and a tap pauses a running download or resumes a failed,
 * stopped or queued one, first asking for confirmation on a connection other than Wi-Fi unless the
 * stored kv_download_3g4g flag is true.
 */
package com.android.moonvideo.offline.view.layout;

import listener.DownloadDialogDismissListener;

import android.content.Context;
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

import offline.OfflineManager;

import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.uikit.easyswipemenu.EasySwipeMenuLayout;
import com.android.moonvideo.uikit.easyswipemenu.State;
import com.android.moonvideo.util.NetworkUtil;
import com.google.android.exoplayer2.offline.Download;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.Glide;

import app.download.DownloadEntry;

public class OngoingItemLayout extends FrameLayout {
    public ImageView coverView;
    public CheckBox checkBox;
    public TextView titleView;
    public TextView statusView;
    public TextView subtitleView;
    public TextView deleteView;
    public View contentView;
    public EasySwipeMenuLayout swipeMenuLayout;
    public View checkableLayout;
    public OfflineStatusLayout offlineStatusLayout;

    public OngoingItemLayout(Context context) {
        super(context);
        initViews();
    }

    public OngoingItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OngoingItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OngoingItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        FrameLayout.inflate(getContext(), R.layout.layout_ongoing_item_internal, this);
        coverView = findViewById(R.id.iv_cover);
        checkBox = findViewById(R.id.cb_video_record);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        TextView tvSubtitle2 = findViewById(R.id.tv_subtitle2);
        deleteView = findViewById(R.id.right_menu_delete);
        contentView = findViewById(R.id.content);
        swipeMenuLayout = findViewById(R.id.layout_es);
        checkableLayout = findViewById(R.id.layout_checkable);
        TextView tvSpeed = findViewById(R.id.tv_speed);
        statusView = findViewById(R.id.tv_status);
        offlineStatusLayout = findViewById(R.id.layout_offline_status);
    }

    /**
     * The state comes from a static cache on EasySwipeMenuLayout, not from this row's own menu, so
     * the answer follows whichever menu last updated that cache. A null cache counts as not
     * swiped.
     */
    public boolean isSwiped() {
        return EasySwipeMenuLayout.getStateCache() != null
                && EasySwipeMenuLayout.getStateCache() != State.CLOSE;
    }

    public void bind(OfflineManager offlineManager, DownloadEntry entry, boolean isEditMode) {
        Glide.with(getContext()).load(entry.requestExtra.cover).into(coverView);
        // A videoType of 2 shows only the album title. Any other type joins the entry title and
        // album title with no separator, so "E3" and "Show" give "E3Show".
        String titleStr = "2".equals(String.valueOf(entry.requestExtra.videoType)) ? entry.requestExtra.albumTitle : entry.requestExtra.title + entry.requestExtra.albumTitle;
        titleView.setText(titleStr);
        subtitleView.setText(Util.downloadDisplaySize(entry.download.getBytesDownloaded()));

        // Each state maps to a localized label. A state other than completed, failed, stopped or
        // queued is labelled as ongoing.
        int downloadState = entry.download.state;
        if (Download.STATE_COMPLETED == downloadState) {
            statusView.setText(R.string.download_state_finished);
        } else if (Download.STATE_FAILED == downloadState) {
            statusView.setText(R.string.download_state_error);
        } else if (Download.STATE_STOPPED == downloadState) {
            statusView.setText(R.string.download_state_stopped);
        } else if (Download.STATE_QUEUED == downloadState) {
            statusView.setText(R.string.download_state_queued);
        } else {
            statusView.setText(R.string.download_state_onging);
        }

        // Nothing in this row refreshes the ring and icon between binds, so they show the entry's
        // state as of this call.
        offlineStatusLayout.updateStatus(entry);

        // The swipe-menu delete removes only this entry's download.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineManager.removeDownload(entry.download.request.id);
            }
        });

        // The old listener is detached before setChecked, so restoring this entry's saved
        // selection does not fire a listener captured for an entry bound earlier.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(entry.selected);
        swipeMenuLayout.setCanRightSwipe(false);
        if (isEditMode) {
            swipeMenuLayout.closeMenu();
            swipeMenuLayout.setCanLeftSwipe(false);
            checkableLayout.setVisibility(VISIBLE);
            contentView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
            // Each change reports a single download id, unlike the album row, which reports all of
            // an album's ids.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                entry.selected = isChecked;
                offlineManager.onItemSelectionChanged(isChecked, entry.download.request.id);
            });
        } else {
            swipeMenuLayout.setCanLeftSwipe(true);
            checkableLayout.setVisibility(GONE);
            // Out of edit mode nothing is selected; the manager clears its own selection when
            // edit mode ends, so nothing is reported to it.
            entry.selected = false;
            checkBox.setChecked(false);

            // Only failed, stopped or queued downloads are resumed, and only a downloading one is
            // paused. A tap in any other state, such as completed, does nothing.
            contentView.setOnClickListener(v -> {
                Download download = entry.download;
                int clickedState = download.state;
                if (Download.STATE_FAILED == clickedState
                        || Download.STATE_STOPPED == clickedState
                        || Download.STATE_QUEUED == clickedState
                ) {
                    // On mobile data without the user's consent, ask before resuming
                    if (NetworkUtil.isNetworkConnected(getContext())
                            && !NetworkUtil.isWifiConnected(getContext())
                            && !MMKV.defaultMMKV().decodeBool("kv_download_3g4g", false)
                    ) {
                        // The dialog appears only when a network is connected, it is not Wi-Fi,
                        // and the MMKV flag is false or unset. In every other case, including no
                        // connection at all, the download resumes at once.
                        String title = getResources().getString(R.string.dlg_title_download);
                        String buttonYES = getResources().getString(R.string.dlg_button_download);
                        String buttonNO = getResources().getString(R.string.dlg_button_download_cancel);
                        final AlertDialog dlg = new AlertDialog(getContext(), title,
                                buttonYES, buttonNO, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
                        // The dialog does not resume anything here. What happens after it closes
                        // is left to DownloadDialogDismissListener, which gets this row, the
                        // dialog, the manager and the entry. A tap outside the dialog cannot close
                        // it.
                        dlg.setOnDismissListener(new DownloadDialogDismissListener(this, dlg, offlineManager, entry));
                        dlg.setMode(AlertDialog.MODE_CONFIRM);
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    } else {
                        offlineManager.resumeDownload(entry.download.request.id);
                    }

                } else if (Download.STATE_DOWNLOADING == clickedState) {
                    offlineManager.pauseDownload(download.request.id);
                }
            });
        }
    }


}
