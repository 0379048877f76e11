/*
 * Filter row used inside the popup. Its buttons size to their text, and after the usual filter
 * request each check change also notifies an OnFilterSelectListener, which the popup uses to
 * dismiss itself.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.android.moonvideo.mainpage.model.ChannelFilter;

public class MoreFilterLayout extends CommonFilterLayout {

  public OnFilterSelectListener filterSelectListener;

  public MoreFilterLayout(Context context) {
    super(context);
  }

  public MoreFilterLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MoreFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(VERSION_CODES.LOLLIPOP)
  public MoreFilterLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean isWrapMode() {
    return true;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    // The superclass sends the filter request first, so the request goes out before the popup
    // closes.
    super.onCheckedChanged(radioGroup, i);
    // Set only if this row opened a popup of its own.
    if (moreFilterPopup != null) {
      moreFilterPopup.dismiss();
    }
    // Rebuilding detaches the group's listener, so the default check of the first button never
    // reaches here.
    if (filterSelectListener != null) {
      int checkedButtonId = radioGroup.getCheckedRadioButtonId();
      RadioButton radioButton = radioGroup.findViewById(checkedButtonId);
      ChannelFilter channelFilter = (ChannelFilter) radioButton.getTag();
      filterSelectListener.onFilterSelected(channelFilter);
    }
  }

  public void setOnFilterSelectListener(OnFilterSelectListener selectListener) {
    this.filterSelectListener = selectListener;
  }

  public interface OnFilterSelectListener {

    void onFilterSelected(ChannelFilter filter);
  }

}
