/*
 * Holds the lower part of the detail screen: a site-info header and a ViewPager of fragment tabs
 * linked to a SmartTabLayout. Nothing is paged until setContent stores the content type and id,
 * passes them to the site-info view and rebuilds the tab list and adapter. Content type 0 gets
 * intro and related tabs, and every other type also gets an episodes tab in front. The fragments
 * read contentType and contentId from this layout when they are created.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.moonvideo.detail.view.fragments.EpisodesFragment;
import com.android.moonvideo.uikit.smarttab.SmartTabLayout;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.detail.ui.DetailIntroFragment;
import app.detail.ui.RelatedVideoFragment;

public class VideoDetailExtendLayout extends LinearLayout {

    public ViewPager.OnPageChangeListener pageListener;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public VideoSiteInfoLayout siteInfoLayout;
    public int contentType;
    public String contentId;

    public VideoDetailExtendLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoDetailExtendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDetailExtendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoDetailExtendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * Only inflates the children and builds a page-change listener whose callbacks do nothing; the
     * pager stays empty until setContent runs.
     */
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.detail_layout_video_detail_extend, this);
        siteInfoLayout = (VideoSiteInfoLayout) findViewById(R.id.layout_video_site_info);
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);

        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    public void setContent(int contentType, String contentId) {
        this.contentType = contentType;
        this.contentId = contentId;
        // The site-info view is updated first, and then the tabs are rebuilt from scratch through
        // setup.
        siteInfoLayout.setSource(contentType, contentId);
        setup(buildTabs(contentType));
    }

    private void setup(List<TabInfo> tabs) {
        // The old adapter is dropped before the new one is built, so a repeated setContent starts
        // from an empty pager.
        viewPager.setAdapter(null);
        // The context must be a FragmentActivity, whose support fragment manager hosts the tab
        // fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), tabs);
        viewPager.addOnPageChangeListener(pageListener);
        // With at most three tabs, a limit of 2 keeps every page alive: from page 0, pages 1 and 2
        // are retained, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    public List<TabInfo> buildTabs(int contentType) {
        List<TabInfo> tabInfoList = new ArrayList<>(3);
        // For type 0 the list is [intro, related] at positions 0 and 1; otherwise it is [episode,
        // intro, related], so intro moves from position 0 to 1.
        if (!"0".equals(String.valueOf(contentType))) { // 类型为"0"时没有剧集页
            tabInfoList.add(new TabInfo("episode", "剧集"));
        }
        tabInfoList.add(new TabInfo("intro", "详情"));
        tabInfoList.add(new TabInfo("related", "相关"));
        return tabInfoList;
    }


    /**
     * As an inner class, getItem reads contentType and contentId from the enclosing layout at the
     * time a fragment is created, not when the adapter is built.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public List<TabInfo> tabs;

        public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            if (tabs != null) {
                this.tabs = tabs;
            } else {
                this.tabs = new ArrayList<>(3);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;

            // The tab's type picks the fragment and the position i is passed along, so the same
            // fragment kind receives a different index depending on the tab list. The "h5" type
            // and unknown types return null.
            String type = tabs.get(i).type;
            switch (type) {
                case "episode":
                    fragment = EpisodesFragment.newInstance(contentType, contentId, i);
                    break;
                case "related":
                    fragment = RelatedVideoFragment.newInstance(contentType, contentId, i);
                    break;
                case "intro":
                    fragment = DetailIntroFragment.newInstance(i);
                    break;
                case "h5":
                    break;
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the tab list give a null title instead of an exception.
            if (position >= 0 && position < getCount()) {
                return tabs.get(position).title;
            }
            return null;
        }
    }

    public void handleIntent(Intent intent) {

    }

    /**
     * type is the key matched in getItem, and title is the text shown on the tab.
     */
    public static class TabInfo {
        public TabInfo(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String type;
        public String title;
    }
}
