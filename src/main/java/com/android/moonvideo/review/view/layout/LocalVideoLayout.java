/*
 * Row for a kept local video: the constructor inflates its inner layout and keeps three views, and
 * bindVideo fills them from a LocalVideo.
 */
package com.android.moonvideo.review.view.layout;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.moonvideo.review.model.LocalVideo;
import com.bumptech.glide.Glide;
import com.jaiscool.mvideo.R;

import java.io.File;

/** One kept local video: its frame, file name, and when it was added. */
public class LocalVideoLayout extends FrameLayout {
    public ImageView coverView;
    public TextView titleView;
    public TextView subtitleView;

    public LocalVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_local_video_internal, this);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
    }

    public void bindVideo(LocalVideo video) {
        // Only the last path segment is shown; for example, /sdcard/Movies/a.mp4 gives a.mp4.
        titleView.setText(new File(video.path).getName());
        // Formatted in the device's time zone as year-month-day and 24-hour hours:minutes.
        subtitleView.setText(DateFormat.format("yyyy-MM-dd HH:mm", video.create_time));
        // Glide is given the file path itself, so the cover is decoded from the local file.
        Glide.with(getContext()).load(video.path).into(coverView);
    }
}
