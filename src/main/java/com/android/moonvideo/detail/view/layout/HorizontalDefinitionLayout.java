/*
 * Shows a row of resolution choices for the currently selected site and records the chosen one in
 * the activity-scoped VideoDetailViewModel. Each time the view model's site feed emits a non-null
 * site, the site list is fetched once from SiteInfoRepository, the entry with the matching id is
 * found, and its resolutions are rebuilt as radio buttons. The first button is checked after the
 * listener is attached, so each rebuild with at least one item also stores selectedResolution.
 */
package com.android.moonvideo.detail.view.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.emit.data.repository.DataItem;

import rx.functions.Action1;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.mainpage.view.layout.SecondClickRadioButton;
import com.jaiscool.mvideo.R;

import detail.VideoDetailViewModel;

import com.android.moonvideo.detail.model.http.fetcher.SiteInfoFetcher;

import java.util.List;

import com.android.moonvideo.detail.model.repository.SiteInfoRepository;

import app.util.SystemUtils;

public class HorizontalDefinitionLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;

    private int itemMargin;
    private int itemWidth;

    private VideoDetailViewModel viewModel;


    public HorizontalDefinitionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public HorizontalDefinitionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalDefinitionLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The view must be inflated with a FragmentActivity context; any other context throws
        // ClassCastException here.
        FragmentActivity fa = (FragmentActivity) getContext();
        viewModel = ViewModelProviders.of(fa).get(VideoDetailViewModel.class);

        // Converted to pixels once. Buttons are 70 dp wide with a 15 dp right margin, and half as
        // tall as they are wide.
        itemMargin = SystemUtils.dpToPxByTypedValue(getContext(), 15);
        itemWidth = SystemUtils.dpToPxByTypedValue(getContext(), 70);
        FrameLayout.inflate(getContext(), R.layout.detail_layout_video_page_info, this);

        radioGroup = findViewById(R.id.filter_parent);

        // The observer follows the activity's lifecycle rather than this view's.
        viewModel.getSiteLiveData().observe(fa, new Observer<SiteInfo>() {
            @Override
            public void onChanged(@Nullable SiteInfo siteInfo) {
                if (siteInfo != null) {
                    setupResolution(siteInfo.id);
                }
            }
        });
    }


    private void setupResolution(String siteId) {
        Context context = getContext();
        SiteInfoRepository siteInfoRepository = SiteInfoRepository.provideRepository(context, SiteInfoFetcher.provideFetcher(context));
        siteInfoRepository.getOnce(NonParam.INSTANCE).subscribe(new Action1<DataItem<SiteInfoList>>() {
            @Override
            public void call(DataItem<SiteInfoList> sourceInfoApiResult) {
                // The first site whose id equals siteId is used. If the data is missing or no id
                // matches, visibility and buttons stay as they were.
                if (sourceInfoApiResult != null && sourceInfoApiResult.data != null) {
                    for (SiteInfo sourceInfo: sourceInfoApiResult.data.siteInfos) {
                        if (siteId.equals(sourceInfo.id)) {
                            setVisibility(VISIBLE);
                            setRadioGroup(sourceInfo.resolutions);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void setRadioGroup(List<UrlItem.Resolution> list) {
        radioGroup.removeAllViews();

        // The listener is removed while buttons are added so that rebuilding does not fire
        // onCheckedChanged. It is reattached before the first button is checked, so that check
        // does store a resolution.
        radioGroup.setOnCheckedChangeListener(null);
        for (int i = 0; i < list.size(); i++) {
            addResolutionButton(new SecondClickRadioButton(getContext()), list.get(i));
        }
        radioGroup.setOnCheckedChangeListener(this);
        if (radioGroup.getChildCount() > 0) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    private void addResolutionButton(SecondClickRadioButton button, UrlItem.Resolution item) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(itemWidth, itemWidth / 2);
        params.rightMargin = itemMargin;

        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 0, 0, 0);
        button.setText(item.desc);
        // An empty BitmapDrawable replaces the radio indicator, so only the text shows, coloured
        // by the state list.
        button.setButtonDrawable(new BitmapDrawable());
        // The Resolution is kept as the tag so onCheckedChanged can read it back from the button.
        button.setTag(item);
        button.setMaxLines(1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextColor(getResources().getColorStateList(R.color.sl_tab_color_item_episode));

        radioGroup.addView(button, params);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup gives each added button without an id a generated id, which
        // getCheckedRadioButtonId returns here.
        RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
        viewModel.selectedResolution = (UrlItem.Resolution) button.getTag();
    }
}
