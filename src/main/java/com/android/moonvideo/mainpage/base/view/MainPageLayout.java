/*
 * Hosts the main screen's bottom tabs. On construction it inflates its inner layout and builds a
 * FragmentTabHost in which each tab shows one fragment class, tagged with that class's simple
 * name. There are three tabs when offline cache is restricted and not unlocked, and four
 * otherwise. A tab-change listener keeps currentIndex in step with the selected tab, and per-tab
 * click listeners read that index to tell a repeat tap on the current tab from a switch. The
 * context must be a FragmentActivity, because its support fragment manager is used.
 */
package com.android.moonvideo.mainpage.base.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.moonvideo.mainpage.view.fragments.CategoryFragment;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.mainpage.view.fragments.MyFragment;
import com.android.moonvideo.mainpage.view.fragments.OfflineCacheFragment;
import androidx.fragment.app.FragmentTabHost;
import com.jaiscool.mvideo.R;

import config.AppConfig;

/**
 * 主界面布局
 */
public class MainPageLayout extends FrameLayout {

    public Context         context;
    public FragmentTabHost tabHost;
    /**
     * Parallel arrays filled by initTabData, where the same index in each gives one tab's fragment
     * class, icon and title.
     */
    public Class[]         tabClasses = null;
    public int[]           tabIcons   = null;
    public String[]        tabTitles  = null;

    /**
     * Index into tabClasses of the selected tab, written by the tab-change listener and read by
     * the click listeners.
     */
    public int currentIndex;

    public MainPageLayout(@NonNull Context context) {
        this(context, null);
    }

    public MainPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public MainPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void initLayout() {
        context = getContext();
        inflate(getContext(), R.layout.layout_main_page_internal, this);
        setupTabs();
    }

    public final void initTabData() {
        // With offline cache restricted and still locked, the offline cache tab is left out and
        // later tabs shift down one index: MyFragment sits at 2 instead of 3.
        if (AppConfig.restrictOfflineCache && !AppConfig.offlineCacheUnlocked) {
            tabClasses = new Class[] {HomeFragment.class, CategoryFragment.class, MyFragment.class };
            tabIcons = new int[] { R.drawable.sl_tab_home, R.drawable.sl_tab_category, R.drawable.sl_tab_my };
            tabTitles = new String[] { "主页", "频道", "我的" };
        } else {
            tabClasses = new Class[] {HomeFragment.class, CategoryFragment.class,
                    OfflineCacheFragment.class, MyFragment.class };
            tabIcons = new int[] { R.drawable.sl_tab_home, R.drawable.sl_tab_category,
                    R.drawable.sl_tab_localcache, R.drawable.sl_tab_my };
            tabTitles = new String[] { "主页", "频道", "离线缓存", "我的" };
        }
    }

    public final void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        // The cast throws ClassCastException if this view is inflated with a context that is not a
        // FragmentActivity.
        tabHost.setup(context, ((FragmentActivity) context).getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        initTabData();
        Class[] classes = tabClasses;
        for (int i = 0; i < classes.length; i++) {
            ItemTabView item = new ItemTabView(context, tabIcons[i], tabTitles[i]);
                                                      // Tab按钮以类名做tag
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(classes[i].getSimpleName()).setIndicator(item);
            Bundle  args    = new Bundle();
            // Each tab gets its own empty Bundle as fragment arguments.
            tabHost.addTab(tabSpec, classes[i], args);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Maps the tab id back to its index by comparing it with each class's simple name,
                // the tag given in newTabSpec.
                for (int i = 0; i < tabClasses.length; i++) {
                    if (tabId.equals(tabClasses[i].getSimpleName())) {
                        currentIndex = i;
                        // The fragment is looked up by the same simple-name tag, and only a
                        // CategoryFragment is told it was checked.
                        Fragment currentFragment = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(tabClasses[currentIndex].getSimpleName());
                        if (currentFragment instanceof CategoryFragment) {
                            ((CategoryFragment)currentFragment).onTabChecked();
                        }
                        break;
                    }
                }
            }
        });

        // 再次点击当前Tab时视为双击
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            // Copied to a final local so each listener keeps its own tab index.
            final int position = i;
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because this listener replaces the tab's own click handling, switching
                    // happens only through setCurrentTab below. A tap on the current tab forwards
                    // a double-click to CategoryFragment only and does nothing for other
                    // fragments.
                    if (currentIndex == position) {
                        Fragment currentFragment = ((FragmentActivity) context).getSupportFragmentManager()
                                .findFragmentByTag(tabClasses[position].getSimpleName());

                        if (currentFragment instanceof CategoryFragment) {
                            ((CategoryFragment)currentFragment).onTabDoubleClicked();
                        }
                    } else {
                        tabHost.setCurrentTab(position);
                    }
                }
            });
        }
    }
}
