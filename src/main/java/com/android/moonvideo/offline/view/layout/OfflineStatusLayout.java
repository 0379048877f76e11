/*
 * Shows one download's progress as a circular bar plus an icon for its state. Construction
 * inflates the internal layout and caches both views. updateStatus then refreshes them from an
 * entry; OngoingItemLayout.bind calls it each time its row is bound.
 */
package com.android.moonvideo.offline.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.moonvideo.uikit.CircularProgressBar;
import com.google.android.exoplayer2.offline.Download;
import com.jaiscool.mvideo.R;

import app.download.DownloadEntry;

public class OfflineStatusLayout extends FrameLayout {

    public CircularProgressBar progressBar;
    public ImageView statusIcon;


    public OfflineStatusLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public OfflineStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OfflineStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OfflineStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        FrameLayout.inflate(getContext(), R.layout.layout_offline_status_internal, this);
        progressBar = findViewById(R.id.cpb_percentage);
        statusIcon = findViewById(R.id.iv_status);
    }

    /**
     * The entry and its download must be non-null. The download's percentage goes to the bar
     * unchanged. Failed, stopped and queued downloads each get their own icon, and a state matched
     * by no branch, such as downloading, falls to the last one.
     */
    public void updateStatus(DownloadEntry entry) {
        float percent = entry.download.getPercentDownloaded();
        progressBar.setProgress(percent);
        int downloadState = entry.download.state;
        if (Download.STATE_COMPLETED == downloadState) {
            statusIcon.setImageResource(R.drawable.ic_download_state_ongoing);
        } else if (Download.STATE_FAILED == downloadState) {
            statusIcon.setImageResource(R.drawable.ic_download_state_failed);
        } else if (Download.STATE_STOPPED == downloadState) {
            statusIcon.setImageResource(R.drawable.ic_download_state_stopped);
        } else if (Download.STATE_QUEUED == downloadState) {
            statusIcon.setImageResource(R.drawable.ic_download_state_queued);
        } else {
            statusIcon.setImageResource(R.drawable.ic_download_state_ongoing);
        }
    }

}
