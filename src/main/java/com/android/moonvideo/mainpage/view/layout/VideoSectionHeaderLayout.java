/*
 * Header row of a home-page section card that shows the section's title. Tapping anywhere on it
 * opens that section's channel page through the router. setSection stores the section that the
 * click handler reads, so it has to be called before the header can be tapped.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.mainpage.model.ResourcesSectionHeader;

/**
 * 首页的卡片的头部titile区域布局
 *
 */
public class VideoSectionHeaderLayout extends FrameLayout{

    public ImageView arrowImage;

    public TextView titleText;

    /**
     * Null until setSection runs; it is read at click time, so the page opened is always the one
     * for the section set most recently.
     */
    public ResourcesSectionHeader section;

    public VideoSectionHeaderLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoSectionHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoSectionHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoSectionHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.layout_item_card_header_internal,this);
        titleText = (TextView)findViewById(R.id.tv_title);
        arrowImage = (ImageView)findViewById(R.id.iv_more_arrow);
        // Sends the jump channel id as a string, so 12 becomes "12", together with the column
        // name.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 分类页跳转
                ARouter.getInstance().build("/moon/sub_channel").withString("channelId",String.valueOf(section.jumpChannelId)).withString("channelName",section.columnName).navigation();
            }
        });
    }

    /**
     * Replaces the section and shows its column name; the arrow image is looked up in initView but
     * never changed here.
     */
    public void setSection(ResourcesSectionHeader section) {
        this.section = section;
        titleText.setText(section.columnName);
    }
}
