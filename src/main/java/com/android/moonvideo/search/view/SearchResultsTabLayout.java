/*
 * Row of radio buttons, one per channel filter in a search result, with each labeled by its name
 * and count. Checking one asks the shared SearchViewModel to fetch results for that channel. The
 * view model is taken from the host activity, so it is the same instance the activity and
 * fragments use. showResults decides visibility and rebuilds the row except on channel-change
 * refreshes.
 */
package com.android.moonvideo.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.search.model.http.request.SearchRequest;
import app.util.SystemUtils;

import com.android.moonvideo.mainpage.view.layout.SecondClickRadioButton;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.model.VideoTypeItem;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.search.viewmodel.SearchViewModel;

import java.util.List;

public class SearchResultsTabLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup filterGroup;

    public FragmentActivity activity;
    public SearchViewModel viewModel;
    public int itemMargin;

    public SearchResultsTabLayout(Context context) {
        super(context);
        init();
    }

    public SearchResultsTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultsTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchResultsTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The context must be a FragmentActivity or the cast fails. The view model is scoped to that
     * activity and shared with it.
     */
    public final void init() {
        activity = (FragmentActivity) getContext();
        viewModel = ViewModelProviders.of(activity).get(SearchViewModel.class);

        itemMargin = SystemUtils.dpToPxByTypedValue(getContext(), 15f);
        SystemUtils.dpToPxByTypedValue(getContext(), 70f);

        inflate(getContext(), R.layout.layout_search_results_tab_internal, this);

        filterGroup = findViewById(R.id.filter_parent);
    }

    public final void showFilters(int refreshType, List<VideoTypeItem> filters) {

        // A channel-change refresh comes from tapping a filter here, so the row is kept as it is
        // and the tapped button stays checked.
        if (refreshType == SearchRequest.REFRESH_TYPE_CHANNEL_CHANGE) {
            return;
        }

        filterGroup.removeAllViews();
        // The listener is detached while the buttons are rebuilt, so checking the first one below
        // does not trigger a fetch. It is reattached at the end.
        filterGroup.setOnCheckedChangeListener(null);

        for (int i = 0; i < filters.size(); i++) {
            addFilterButton(new SecondClickRadioButton(getContext()), filters.get(i));
        }

        if (filterGroup.getChildCount() > 0) {
            ((RadioButton) filterGroup.getChildAt(0)).setChecked(true);
        }

        filterGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Example label: filterName "Movie" with total 12 shows as "Movie（12）". The empty
     * BitmapDrawable replaces the radio circle, and the tag keeps the item for onCheckedChanged.
     */
    public final void addFilterButton(SecondClickRadioButton filterButton, VideoTypeItem videoTypeItem) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = itemMargin;
        filterButton.setGravity(Gravity.CENTER);
        filterButton.setPadding(0, 0, 0, 0);
        filterButton.setText(videoTypeItem.filterName + "（" + videoTypeItem.total + "）");
        filterButton.setButtonDrawable(new BitmapDrawable());
        filterButton.setTag(videoTypeItem);
        filterButton.setMaxLines(1);
        filterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        filterButton.setEllipsize(TextUtils.TruncateAt.END);
        filterButton.setTextColor(getResources().getColorStateList(R.color.sl_tab_color_item_search));
        filterGroup.addView(filterButton, layoutParams);
    }

    public void showResults(int refreshType, SearchResults searchResults) {

        // The row is hidden only when both the total is 0 or less and there are no filters. A
        // total of 0 with two filters still shows the row.
        if (searchResults.total <= 0 && searchResults.videoTypeItems.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        showFilters(refreshType, searchResults.videoTypeItems);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's tag carries the VideoTypeItem set in addFilterButton.
        RadioButton selectedButton = group.findViewById(group.getCheckedRadioButtonId());
        VideoTypeItem videoTypeItem = (VideoTypeItem) selectedButton.getTag();
        // A new request for the chosen channel carries the view model's current keyword.
        SearchRequest itemKey = new SearchRequest(SearchRequest.REFRESH_TYPE_CHANNEL_CHANGE, videoTypeItem.channelId, 0, "", viewModel.getKeywordSync());
        viewModel.fetchSearchResults(getContext(), itemKey);
    }
}
