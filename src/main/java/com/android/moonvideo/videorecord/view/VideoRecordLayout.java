/*
 * Binds a VideoRecord's texts, cover and selection to a reused row view and chooses the tap
 * behaviour from editMode. In edit mode the check box writes the selection back to the record and
 * to the view model. Otherwise a tap goes to the detail screen, either directly or through an
 * AlertDialog whose dismiss is handed to DetailNavDismissListener.
 */
package com.android.moonvideo.videorecord.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.util.NetworkUtil;
import com.android.moonvideo.videorecord.viewmodel.VideoRecordViewModel;
import com.bumptech.glide.Glide;
import com.jaiscool.mvideo.R;

import app.record.VideoRecord;
import app.recordlist.DetailNavDismissListener;

/**
 * One history or favourite row. In edit mode a tap checks the row; otherwise it opens the
 * video's detail, after the mobile-data question when not on WiFi.
 */
public class VideoRecordLayout extends FrameLayout {
    public ImageView coverView;
    public CheckBox checkBox;
    public TextView titleView;
    public TextView subtitleView;
    public TextView tipsView;

    public VideoRecordLayout(Context context) {
        this(context, null);
    }

    public VideoRecordLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_video_record_internal, this);
        coverView = findViewById(R.id.iv_cover);
        checkBox = findViewById(R.id.cb_video_record);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        tipsView = findViewById(R.id.tv_tips);
    }

    public void bind(VideoRecordViewModel viewModel, String recordType, VideoRecord record, boolean editMode) {
        titleView.setText(record.title);
        subtitleView.setText(record.recordSubtitle);
        tipsView.setText(record.episodeCountText);
        Glide.with(getContext()).load(record.detailId).into(coverView);
        // The old listener comes off first, so setting the recycled row's checked state reports no
        // change for the record bound before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(record.selected);
        checkBox.setVisibility(editMode ? VISIBLE : GONE);
        if (editMode) {
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                record.selected = checked;
                viewModel.setVideoRecord(checked, record.videoId);
            });
            // A tap anywhere on the row toggles the box, which in turn runs the listener above.
            setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
        } else {
            // Replaces any edit-mode click listener, since bind may run on a row last bound in
            // edit mode.
            setOnClickListener(v -> openDetail(record));
        }
    }

    public void openDetail(VideoRecord record) {
        Context context = getContext();
        // The question appears only on a connected network that is not WiFi; with no network at
        // all, navigation goes ahead directly.
        if (NetworkUtil.isNetworkConnected(context) && !NetworkUtil.isWifiConnected(context)) {
            AlertDialog dialog = new AlertDialog(context, context.getString(R.string.dlg_title_play),
                    context.getString(R.string.dlg_button_play_go), context.getString(R.string.dlg_button_play_cancel),
                    AlertDialog.DEFAULT_BTN.DEFAULT_YES);
            // The dialog and the record go to the dismiss listener, which decides what happens
            // once the dialog closes.
            dialog.setOnDismissListener(new DetailNavDismissListener(this, dialog, record));
            dialog.setMode(AlertDialog.MODE_CONFIRM);
            // Outside taps are ignored, though the back key can still cancel the dialog, leaving
            // getClickedId() at 0.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // The new-task flag lets navigation start from a view context that may not be an
            // Activity.
            ARouter.getInstance().build("/moon/detail")
                    .withString("videoId", record.videoId)
                    .withInt("videoType", Integer.parseInt(record.videoType))
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("siteId", record.siteId)
                    .navigation();
        }
    }
}
