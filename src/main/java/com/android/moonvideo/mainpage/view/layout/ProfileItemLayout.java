/*
 * One entry of the profile menu. bind shows a title and an icon and installs a click handler that
 * chooses an action by the item's id string. Ids 0, 1, 4 and 5 navigate to ARouter paths, 3 calls
 * Util.shareAppShop with the app's package name, and 9 loads locally stored AppInfo and opens a
 * share dialog with its shareInfo. Any other id does nothing on click.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.mainpage.base.model.AppInfo;
import com.android.moonvideo.mainpage.base.model.AppInfoFetcher;
import com.android.moonvideo.mainpage.base.model.AppInfoRepository;
import com.android.moonvideo.mainpage.model.ProfileItem;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.share.ShareUtil;

import com.android.moonvideo.util.Util;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bumptech.glide.Glide;

import com.android.emit.data.repository.DataItem;

import rx.functions.Action1;

public class ProfileItemLayout extends FrameLayout {

  public ImageView iconView;
  public TextView titleView;

  public ProfileItemLayout(@NonNull Context context) {
    super(context);
    initView();
  }

  public ProfileItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ProfileItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ProfileItemLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public final void initView() {
    inflate(getContext(), R.layout.layout_profile_item_internal, this);
    iconView = findViewById(R.id.iv_profile);
    titleView = findViewById(R.id.tv_title);
  }

  public void bind(ProfileItem item) {
    titleView.setText(item.itemName);
    // A nonzero bundled resource takes priority; otherwise the icon is loaded from normalIconUrl
    // with Glide.
    if (item.getIconRes() != 0) {
      iconView.setImageResource(item.getIconRes());
    } else {
      Glide.with(getContext()).load(item.normalIconUrl).into(iconView);
    }
    // Each bind replaces the previous listener, so a reused view acts on the item bound last.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if ("0".equals(item.itemId)) {
          ARouter.getInstance().build("/moon/history").navigation();
        } else if ("1".equals(item.itemId)) {
          ARouter.getInstance().build("/moon/favor").navigation();
        } else if ("4".equals(item.itemId)) {
          ARouter.getInstance().build("/moon/settings").navigation();
        } else if ("5".equals(item.itemId)) {
          ARouter.getInstance().build("/moon/about").navigation();
        } else if ("3".equals(item.itemId)) {
          // The cast requires this view's context to be an Activity.
          Util.shareAppShop((Activity) getContext(), "com.jaiscool.mvideo");
        } else if ("9".equals(item.itemId)) { // 分享
          AppInfoRepository repository = AppInfoRepository.provideRepository(getContext(),
              AppInfoFetcher.provideFetcher(getContext()));
          // Reads only the local store through NonParam.INSTANCE; nothing is shown when no AppInfo
          // or data is present.
          repository.local(NonParam.INSTANCE).subscribe(new Action1<DataItem<AppInfo>>() {
            @Override
            public void call(DataItem<AppInfo> result) {
              if (result != null && result.data != null) {
                ShareUtil.showShare(getContext(), result.data.shareInfo);
              }
            }
          });
        }
      }
    });

  }

}
