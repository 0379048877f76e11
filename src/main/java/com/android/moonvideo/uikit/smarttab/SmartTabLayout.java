/*
 * Builds one TextView per pager page title inside the indicator strip and keeps the tabs and the
 * pager in step. Pager scrolls move the indicator and centre the current tab in the visible width,
 * and a page selection marks one tab as selected. Styling comes from the stl_ attributes read once
 * in the constructor, so it must be in place before setViewPager builds the tabs.
 */
package com.android.moonvideo.uikit.smarttab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.moonvideo.uikit.R;

import app.tabindicator.SmartTabIndicator;
import app.tabindicator.TabUtils;

/**
 * A scrolling row of tab titles for a ViewPager, one per page title, over a
 * {@link SmartTabIndicator} that draws the indicator line; tapping a title shows its page.
 */
public class SmartTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** The colors of the indicator and the dividers, per tab. */
    public interface ColorProvider {
        int getColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Holds the tab views and draws the indicator; it is the scroll view's only child.
     */
    public final SmartTabIndicator tabStrip;
    public ViewPager viewPager;
    public ColorStateList tabTextColors;
    public float tabTextSize;
    /**
     * Left and right padding of each tab, in pixels.
     */
    public int tabPadding;
    /**
     * When true, every tab gets an equal share of the width instead of the width of its text.
     */
    public boolean distributeEvenly;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the strip to at least the view's width, so evenly spread tabs
        // can fill it.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        tabTextColors = a.getColorStateList(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor);
        tabTextSize = a.getDimension(R.styleable.stl_SmartTabLayout_stl_defaultTabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        tabPadding = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding,
                (int) (16 * getResources().getDisplayMetrics().density));
        distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
        // Hands the typed array back once all values are read; it must not be used after this.
        a.recycle();
        tabStrip = new SmartTabIndicator(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call starts from an empty strip and drops this listener first, so calling again
        // with the same pager never doubles the tabs or the callbacks.
        tabStrip.removeAllViews();
        viewPager.removeOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // A pager without an adapter ends up with no tabs and no listener.
            return;
        }
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy for the click lambda, so each tab opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The size is already in pixels, so the unit is PX to avoid scaling it a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            if (tabTextColors != null) {
                tab.setTextColor(tabTextColors);
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, lp);
        }
        // Marks the pager's current tab and places the indicator without waiting for a page event.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.onPageScrolled(position, positionOffset);
        // getChildAt gives null when the strip has no tab at that position, for example when there
        // are no tabs.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            int offset = (int) (positionOffset * TabUtils.getWidth(tab));
            // Centres the tab, shifted by the scroll fraction: a tab starting at 400 px, 100 px
            // wide, half scrolled, in a 300 px view gives 400 + 50 - 100 = 350, clamped at 0.
            smoothScrollTo(Math.max(0, TabUtils.getStart(tab) + offset - (getWidth() - TabUtils.getWidth(tab)) / 2), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // Snaps the indicator fully onto the selected tab, with offset 0.
        tabStrip.onPageScrolled(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
