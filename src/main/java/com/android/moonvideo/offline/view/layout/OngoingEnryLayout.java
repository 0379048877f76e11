/*
 * Provides the list row that sums up downloads still in progress: it shows how many there are and
 * opens the ongoing-downloads screen when tapped. Construction inflates the internal layout and
 * keeps only the second subtitle view. The cover, title and subtitle views are looked up but left
 * as the layout defines them.
 */
package com.android.moonvideo.offline.view.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jaiscool.mvideo.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class OngoingEnryLayout extends FrameLayout {

    public TextView subtitle2View;

    public OngoingEnryLayout(Context context) {
        super(context);
        initViews();
    }

    public OngoingEnryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OngoingEnryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OngoingEnryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        FrameLayout.inflate(getContext(), R.layout.layout_ongoing_entry_internal, this);
        ImageView coverView = findViewById(R.id.iv_cover);
        TextView titleView = findViewById(R.id.tv_title);
        TextView subtitleView = findViewById(R.id.tv_subtitle);
        subtitle2View = findViewById(R.id.tv_subtitle2);
    }

    /**
     * Fills the count into the localized ongoing-downloads string, so a count of 3 shows that
     * string with 3 in it. The click listener is attached here rather than at construction, so the
     * row opens nothing until this has run once. Later calls replace the listener.
     */
    public void updateCount(int count) {
        subtitle2View.setText(getContext().getString(R.string.download_num_of_ongoing, count));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/moon/offline_ongoing")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
        });
    }
}
