/*
 * Variant of the main page's video item view for the detail screen: it swaps in its own item
 * layout and binds a ResourceItem by showing its title and thumbnail. Tapping the item opens
 * VideoDetailActivity for that item's type and id.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.layout.VideoItemLayout;
import com.jaiscool.mvideo.R;

import com.bumptech.glide.Glide;

public class VideoItemLayout2 extends VideoItemLayout {
    public VideoItemLayout2(@NonNull Context context) {
        super(context);
    }

    public VideoItemLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoItemLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutRes() {
        // Overrides the layout resource that the parent VideoItemLayout reports, so this variant's
        // own item layout is used.
        return R.layout.layout_item_video_internal2;
    }

    @Override
    public void bind(final ResourceItem item) {
        nameText.setText(item.title);
        Glide.with(getContext()).load(item.thumbnailImage).into(coverImage);
        // The listener captures the item and is replaced on every bind, so a reused view always
        // opens the item it last showed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.start(getContext(), item.videoType, "", item.videoId);
            }
        });
    }
}
