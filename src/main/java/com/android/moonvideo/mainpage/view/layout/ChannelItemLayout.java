/*
 * Draws one channel entry as an icon and a name inside a RatioFrameLayout. bind styles it as
 * selected or unselected by comparing the entry's id with the current channel id, taking the icon
 * from a bundled resource when one exists and from a URL otherwise.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.moonvideo.mainpage.model.ChannelItem2;
import com.android.moonvideo.uikit.ratiolayout.widget.RatioFrameLayout;
import com.jaiscool.mvideo.R;

import com.bumptech.glide.Glide;

public class ChannelItemLayout extends RatioFrameLayout {

  public ImageView logoView;
  public TextView nameView;
  public LinearLayout channelLayout;

  public ChannelItemLayout(@NonNull Context context) {
    super(context);
    initView();
  }

  public ChannelItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ChannelItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ChannelItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  /**
   * Each constructor calls this, so every instance inflates the inner layout into itself and
   * caches its three views.
   */
  public final void initView() {
    inflate(getContext(), R.layout.layout_channel_item_internal, this);
    logoView = findViewById(R.id.iv_channel_logo);
    nameView = findViewById(R.id.tv_channel_name);
    channelLayout = findViewById(R.id.ll_channel);
    // Centers the children inside the row and also the row inside this frame; the cast requires
    // ll_channel's parent in the inflated layout to be a FrameLayout.
    channelLayout.setGravity(Gravity.CENTER);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) channelLayout.getLayoutParams();
    layoutParams.gravity = Gravity.CENTER;
    channelLayout.setLayoutParams(layoutParams);
  }

  public void bind(ChannelItem2 item, String currentChannelId) {
    // Throws if item.id is null; currentChannelId may be null and then no item is selected.
    if (item.id.equals(currentChannelId)) {
      // Whether a bundled icon exists is decided by getNormalIconRes in both branches; when it is
      // 0 the icon is loaded from the matching URL through Glide instead.
      if (item.getNormalIconRes() != 0) {
        logoView.setImageResource(item.getSelectedIconRes());
      } else {
        Glide.with(getContext()).load(item.selectedIconUrl).into(logoView);
      }
      // Orange marks the current channel and grey marks the rest, while the name text is set the
      // same way for both.
      nameView.setTextColor(getResources().getColor(R.color.orange));
    } else {
      if (item.getNormalIconRes() != 0) {
        logoView.setImageResource(item.getNormalIconRes());
      } else {
        Glide.with(getContext()).load(item.normalIconUrl).into(logoView);
      }
      nameView.setTextColor(getResources().getColor(R.color.grey));
    }
    nameView.setText(item.name);
  }
}
