/*
 * Top bar of the main pages: it inflates a title and three buttons, sends search and history taps
 * to their routed screens, and lets the host switch the title and the history button per tab
 * through setTab. Each constructor runs initView, so titleText is set before setTab can be called.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaiscool.mvideo.R;

import config.AppConfig;

public class TopToolbarLayout extends FrameLayout implements View.OnClickListener {

    public TextView titleText;

    public TopToolbarLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public TopToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.layout_top_toolbar_internal, this);
        // The layout itself listens to all three buttons; onClick tells them apart by view id.
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_recommend).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.tv_left_title);
    }

    @Override
    public void onClick(View v) {
        // Resource ids are not constants in this build (as in a library module), so they are
        // compared rather than switched on.
        int id = v.getId();
        if (id == R.id.btn_search) {
                ARouter.getInstance().build("/moon/search").navigation();
        } else if (id == R.id.btn_recommend) {
        } else if (id == R.id.btn_history) {
                ARouter.getInstance().build("/moon/history").navigation();
        }
    }

    /**
     * Sets the title text and the history button's visibility for the tab; visibility is set on
     * every call, so switching back and forth between tabs leaves it matching the current tab.
     */
    public void setTab(TopTab tab) {
        switch (tab) {
            case HOME:
                titleText.setText(R.string.top_title_home);
                // On the home tab, history is hidden in offline mode and shown otherwise; the flag
                // is read on each call, so a later change to it takes effect at the next setTab.
                if (AppConfig.offlineMode){
                    findViewById(R.id.btn_history).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.btn_history).setVisibility(View.VISIBLE);
                }

                break;
            case CHANNELS:
                titleText.setText(R.string.top_title_channels);
                // The channels tab never shows the history button, whatever the mode.
                findViewById(R.id.btn_history).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tabs that setTab handles; a value added here with no case in the switch changes nothing.
     */
    public enum TopTab{
        HOME, CHANNELS
    }
}
