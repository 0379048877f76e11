/*
 * Shows a row of radio buttons that either split a video's episodes into pages of 25 or list it by
 * year, and asks the shared VideoDetailViewModel to reload the detail when one is chosen.
 * bindDetail stores the DetailInfo and builds year tags for source type 2 or page tags otherwise.
 * renderFilters rebuilds the buttons and checks one from the local play record, or else the first.
 * onCheckedChanged turns the chosen tag into a Filter for loadDetail. setSource must be called
 * before a choice is made, since the Filter carries sourceType and sourceId.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.analyze.Filter;
import app.util.SystemUtils;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.mainpage.view.layout.SecondClickRadioButton;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import detail.VideoDetailViewModel;

import app.record.VideoRecord;

public class VideoPageInfoLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    public int sourceType;
    public String sourceId;

    public int buttonWidth;
    public int radioMargin;


    public VideoDetailViewModel viewModel;

    public RadioGroup filterGroup;

    public DetailInfo detailInfo;
    public FragmentActivity activity;

    public VideoPageInfoLayout(Context context) {
        super(context);
        initViews();
    }


    public final void initViews() {
        // The cast means this view can only be created with a FragmentActivity context; the
        // ViewModel is scoped to that activity, so it is shared with the other detail views.
        activity = (FragmentActivity) getContext();
        viewModel = ViewModelProviders.of(activity).get(VideoDetailViewModel.class);
        // Sizes are converted from dp once here; styleButton makes each button 70dp wide and half
        // that high.
        radioMargin = SystemUtils.dpToPxByTypedValue(getContext(), 15f);
        buttonWidth = SystemUtils.dpToPxByTypedValue(getContext(), 70f);
        inflate(getContext(), R.layout.detail_layout_video_page_info, this);
        filterGroup = findViewById(R.id.filter_parent);
    }

    public VideoPageInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPageInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPageInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final RadioButton radioButton = group.findViewById(group.getCheckedRadioButtonId());
        FilterTag filterTag = (FilterTag) radioButton.getTag();
        Filter filter;
        Map<String, String> filterMap = new HashMap<>(4);
        // A page tag asks for 25 items of page number value, e.g. the tag labelled 26-50 sends
        // pageNum 2 and pageSize 25; a year tag sends its year instead. Both use the default site
        // and the page-change refresh type, which renderFilters ignores so the buttons are not
        // rebuilt by their own reload.
        if (filterTag.type == FILTER_PAGE) {
            filterMap.put("pageNum", String.valueOf(filterTag.value));
            filterMap.put("pageSize", String.valueOf(25));
            filterMap.put("siteId", detailInfo.defaultSiteId);
            filter = new Filter(sourceType, sourceId, filterMap, DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE);
        } else {
            filterMap.put("year", String.valueOf(filterTag.value));
            filterMap.put("siteId", detailInfo.defaultSiteId);
            filter = new Filter(sourceType, sourceId, filterMap, DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE);
        }
        viewModel.loadDetail(getContext(), filter);
    }


    public final void renderFilters(int refreshType, List<FilterTag> filters) {
        // A reload caused by choosing a filter here comes back with the page-change type;
        // returning keeps the current buttons and the user's choice in place.
        if (refreshType == DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE) {
            return;
        }
        filterGroup.removeAllViews();

        // The listener is detached while buttons are rebuilt and checked, so these programmatic
        // checks do not call onCheckedChanged and start a new loadDetail.
        filterGroup.setOnCheckedChangeListener(null);
        boolean isChecked = false;

        VideoRecord localPlayInfo = viewModel.getLocalPlayInfo();
        boolean hasRecord = localPlayInfo != null;

        for (int i = 0; i < filters.size(); i++) {
            SecondClickRadioButton radioButton = new SecondClickRadioButton(getContext());
            styleButton(radioButton, filters.get(i));

            // Only a first load restores a choice from the play record, and only the first
            // matching tag is checked. For pages, episode 30 gives 30 / 25 + 1 = 2, the tag
            // labelled 26-50.
            if (!isChecked && hasRecord && refreshType == DetailInfoRequest.REFRESH_TYPE_LOAD) {
                FilterTag filterTag = filters.get(i);
                if (filterTag.type == FILTER_YEAR && filterTag.label.equals(localPlayInfo.sourceType)) {
                    radioButton.setChecked(true);
                    isChecked = true;
                } else if (filterTag.type == FILTER_PAGE && filterTag.value == (localPlayInfo.episodeNum / 25) + 1) {
                    radioButton.setChecked(true);
                    isChecked = true;
                }
            }
        }
        // Without a restored choice the first button is checked; with an empty list nothing is
        // checked.
        if (!isChecked && filterGroup.getChildCount() > 0) {
            RadioButton radioButton = (RadioButton) filterGroup.getChildAt(0);
            radioButton.setChecked(true);
        }

        filterGroup.setOnCheckedChangeListener(this);
    }


    /**
     * Tag types; the two-argument FilterTag constructor always makes a page tag.
     */
    private final static int FILTER_PAGE = 0;
    private final static int FILTER_YEAR = 1;

    public static class FilterTag {
        public int type;
        public int value;
        public String label;

        public FilterTag(int value, String label) {
            this.value = value;
            this.label = label;
            this.type = FILTER_PAGE;
        }

        public FilterTag(int type, int value, String label) {
            this.type = type;
            this.value = value;
            this.label = label;
        }


        public static List<FilterTag> buildYears(List<Integer> years) {
            List<FilterTag> filters = new ArrayList<>(years.size());
            for (Integer date : years) {
                filters.add(new FilterTag(FILTER_YEAR, date, date.toString()));
            }
            return filters;
        }

        public static List<FilterTag> buildPages(int total) {
            // Rounds up to whole pages of 25 and labels each with its episode range, the last
            // ending at total. For example, total 60 gives 1-25, 26-50 and 51-60, while total 0
            // gives an empty list.
            int pageCount = total % 25 == 0 ? (total / 25) : (total / 25 + 1);
            List<FilterTag> pages = new ArrayList<>(pageCount);
            for (int i = 1; i <= pageCount; i++) {
                pages.add(new FilterTag(i, ((i - 1) * 25 + 1) + "-" + (i == pageCount ? total : (i * 25))));
            }
            return pages;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public final void styleButton(SecondClickRadioButton radioButton, Object tag) {

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(buttonWidth, buttonWidth / 2);
        layoutParams.rightMargin = radioMargin;

        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setText(tag.toString());
        // An empty BitmapDrawable replaces the radio circle, leaving the selector background to
        // show the checked state.
        radioButton.setButtonDrawable(new BitmapDrawable());
        radioButton.setTag(tag);
        radioButton.setMaxLines(1);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        radioButton.setEllipsize(TextUtils.TruncateAt.END);
        radioButton.setTextColor(getResources().getColorStateList(R.color.sl_tab_color_item_episode));
        radioButton.setBackgroundResource(R.drawable.bg_item_episode_selector);

        filterGroup.addView(radioButton, layoutParams);
    }

    public void setSource(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public void bindDetail(int refreshType, DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
        // The row is hidden only when there is neither a positive total nor any year. Otherwise it
        // is shown and the filters are rebuilt, subject to the early return in renderFilters.
        if (detailInfo.total <= 0 && detailInfo.yearsInfo.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The string comparison is true exactly when sourceType is 2. That type lists the
            // years of the default site; every other type lists pages of the total.
            if ("2".equals(String.valueOf(sourceType))) {
                renderFilters(refreshType,FilterTag.buildYears(detailInfo.getYearsForSite(detailInfo.defaultSiteId)));
            } else {
                renderFilters(refreshType,FilterTag.buildPages(detailInfo.total));
            }
        }
    }

}
