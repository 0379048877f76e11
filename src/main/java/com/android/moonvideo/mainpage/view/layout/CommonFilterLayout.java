/*
 * Builds a radio group of filter buttons from a list of ChannelFilter objects and, when extra
 * filter groups exist, a button that opens a MoreFilterAttachPopup listing them. Each button
 * carries its ChannelFilter as its tag, and a check change reads the tag back and hands it to the
 * FilterRequestListener. setFilters is the entry point: it sets visibility, rebuilds the buttons
 * through populateFilters and addFilterButton, and wires the more button. Subclasses change button
 * sizing by overriding isWrapMode.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.moonvideo.mainpage.model.ChannelFilter;
import com.android.moonvideo.mainpage.model.MoreFilter;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.SystemUtils;

import com.lxj.xpopup.XPopup;

public class CommonFilterLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

  public RadioGroup filterParent;
  public View moreButton;

  /**
   * Created on the first click of the more button and reused afterwards.
   */
  public MoreFilterAttachPopup moreFilterPopup;
  public FilterRequestListener filterListener;
  /**
   * Mirror of the filters currently shown; cleared and refilled on each rebuild.
   */
  public List<ChannelFilter> filterList = new ArrayList<>();

  /**
   * Static, so every instance shares the value computed by the layout initialized most recently.
   */
  public static int itemWidth;
  public int itemMargin;
  public int itemPadding;

  public CommonFilterLayout(Context context) {
    super(context);
    initView();
  }

  public CommonFilterLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public CommonFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public CommonFilterLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public final void initView() {
    XPopup.setAnimationDuration(200);
    inflate(getContext(), R.layout.layout_common_filter_internal, this);
    filterParent = findViewById(R.id.filter_parent);
    moreButton = findViewById(R.id.filter_more);

    // Fits four cells after 110dp is set aside: a 1080px screen at density 3 gives (1080 - 330) /
    // 4 = 187px, rounded down by integer division. The cast requires the context to be an
    // Activity.
    itemWidth =
        (SystemUtils.getScreenRect((Activity) getContext()).width() - SystemUtils.dpToPxByTypedValue(
            getContext(), 110.0F)) / 4;
    itemMargin = SystemUtils.dpToPxByTypedValue(getContext(), 15.0F);
    itemPadding = SystemUtils.dpToPxByTypedValue(getContext(), 4.0F);
  }

  public void setFilters(final List<ChannelFilter> filters, final List<MoreFilter> moreFilters) {
    // Hidden by default, so a null or empty list leaves the whole bar gone.
    setVisibility(GONE);
    if (filters == null || filters.isEmpty()) {
      return;
    }
    setVisibility(VISIBLE);

    boolean hasMoreFilters = moreFilters != null && !moreFilters.isEmpty();
    if (!hasMoreFilters) {
      populateFilters(filters, hasMoreFilters);
      moreButton.setVisibility(GONE);
      return;
    }
    populateFilters(filters, hasMoreFilters);
    moreButton.setVisibility(VISIBLE);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The popup is built once with the listener known at that moment; later clicks only swap
        // its filter list.
        if (null == moreFilterPopup) {
          moreFilterPopup = new MoreFilterAttachPopup(getContext(), moreFilters, filterListener);
        } else {
          moreFilterPopup.setFilters(moreFilters);
        }
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.atView(view);
        builder.asCustom(moreFilterPopup);
        moreFilterPopup.show();
      }
    });
  }

  public final void populateFilters(List<ChannelFilter> filters, boolean wrapContent) {
    filterList.clear();
    filterParent.removeAllViews();
    // Detached while rebuilding so that checking the first button does not send a filter request;
    // reattached at the end.
    filterParent.setOnCheckedChangeListener(null);
    for (int i = 0; i < filters.size(); i++) {
      filterList.add(filters.get(i));
      SecondClickRadioButton radioButton = new SecondClickRadioButton(getContext());
      addFilterButton(radioButton, filters, i, wrapContent);
      // The first filter starts checked.
      if (filterList.size() == 1) {
        radioButton.setChecked(true);
      }
    }
    filterParent.setOnCheckedChangeListener(this);
  }

  public final void addFilterButton(SecondClickRadioButton button, List<ChannelFilter> filters,
      int index, boolean wrapContent) {
    RadioGroup.LayoutParams layoutParams;
    if (isWrapMode()) {
      layoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
    } else {
      // Fixed cell 0.344 times as tall as it is wide; with itemWidth 187 that is 64px after
      // truncation.
      layoutParams = new RadioGroup.LayoutParams(itemWidth, (int) (itemWidth * 0.344));
    }
    layoutParams.leftMargin = itemMargin;
    // Only the last button gets a right margin.
    if (index == filters.size() - 1) {
      layoutParams.rightMargin = SystemUtils.dpToPxByTypedValue(getContext(), itemMargin);
    }
    button.setGravity(Gravity.CENTER);
    button.setText(filters.get(index).name);
    if (isWrapMode()) {
      button.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    } else {
      button.setPadding(0, 0, 0, 0);
    }
    // An empty BitmapDrawable hides the radio circle, leaving the selector background as the only
    // check indicator.
    button.setButtonDrawable(new BitmapDrawable());
    button.setTag(filters.get(index));
    button.setMaxLines(1);
    button.setTextSize(Dimension.SP, 14);
    button.setEllipsize(TextUtils.TruncateAt.END);
    button.setTextColor(getResources().getColorStateList(R.color.text_color_item_filter));
    button.setBackgroundResource(R.drawable.bg_item_filter_selector);
    filterParent.addView(button, layoutParams);
  }

  /**
   * Fixed-size cells by default; MoreFilterLayout returns true to size buttons to their text with
   * padding.
   */
  public boolean isWrapMode() {
    return false;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    // Reads the checked button from the group rather than using the id argument, then recovers the
    // ChannelFilter stored as its tag.
    int checkedButtonId = radioGroup.getCheckedRadioButtonId();
    RadioButton radioButton = radioGroup.findViewById(checkedButtonId);
    ChannelFilter channelFilter = (ChannelFilter) radioButton.getTag();

    if (filterListener != null && channelFilter != null) {
      filterListener.requestFilter(channelFilter);
    }
  }

  public void setOnSelectFilterRequest(FilterRequestListener filterListener) {
    this.filterListener = filterListener;
  }

  /**
   * Implemented by SubChannelWithFilterFragment to reload its list for the chosen filter.
   */
  public interface FilterRequestListener {

    void requestFilter(ChannelFilter filter);
  }
}
