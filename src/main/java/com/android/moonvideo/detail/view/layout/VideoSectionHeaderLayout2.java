/*
 * Header for a related-items section on the detail screen. It reuses the main page's section
 * header but inflates its own internal layout and shows only a title taken from a
 * RelatedItem.RelativeInfo name.
 */
package com.android.moonvideo.detail.view.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.moonvideo.detail.model.RelatedItem;
import com.android.moonvideo.mainpage.view.layout.VideoSectionHeaderLayout;
import com.jaiscool.mvideo.R;

public class VideoSectionHeaderLayout2 extends VideoSectionHeaderLayout {
    public VideoSectionHeaderLayout2(@NonNull Context context) {
        super(context);
    }

    public VideoSectionHeaderLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSectionHeaderLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoSectionHeaderLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overrides the parent's view setup so titleText and arrowImage point into this layout;
     * setSection relies on titleText being set here.
     */
    @Override
    public void initView() {

        inflate(getContext(), R.layout.layout_item_card_header_internal, this);
        titleText = findViewById(R.id.tv_title);
        arrowImage = findViewById(R.id.iv_more_arrow);
        // INVISIBLE rather than GONE hides the arrow while keeping its space in the layout, and
        // clearing the click listener leaves the header with no click action.
        arrowImage.setVisibility(INVISIBLE);
        setOnClickListener(null);
    }

    public void setSection(RelatedItem.RelativeInfo section) {
        titleText.setText(section.name);
    }
}
