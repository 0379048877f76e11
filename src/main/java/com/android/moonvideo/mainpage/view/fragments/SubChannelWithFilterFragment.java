/*
 * Extends the channel list with a filter bar, and lets a ChannelsVideoModel shared across the
 * activity switch channels and supply filter definitions. Chosen filters build up as key-value
 * pairs in mAdditionalParams, and each change reloads page 0 through the inherited HomeViewModel.
 * A channel switch clears the pairs before reloading.
 */
package com.android.moonvideo.mainpage.view.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.params.CommonParams;

import com.android.moonvideo.mainpage.model.ChannelFilter;
import com.android.moonvideo.mainpage.model.ChannelItem2;
import com.android.moonvideo.mainpage.view.layout.CommonFilterLayout;
import com.jaiscool.mvideo.R;

import java.util.HashMap;

import com.android.moonvideo.mainpage.model.http.request.VideoListRequest;

import com.android.moonvideo.mainpage.viewmodel.ChannelsVideoModel;

/**
 * Channel page with a filter bar; the channel can be switched at runtime by the shared
 * ChannelsVideoModel.
 */
public class SubChannelWithFilterFragment extends SubChannelFragment implements
    CommonFilterLayout.FilterRequestListener {

  public CommonFilterLayout commonFilterLayout;
  public ChannelsVideoModel channelsVideoModel;

  public static SubChannelWithFilterFragment newInstance(String channelId) {
    SubChannelWithFilterFragment fragment = new SubChannelWithFilterFragment();
    Bundle args = new Bundle();
    args.putString(ARG_CHANNEL_ID, channelId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initViews(View root) {
    super.initViews(root);

    // Created after super.initViews has already issued its first fetch; from here on every request
    // of this fragment shares this one map.
    mAdditionalParams = new HashMap<>(8);
    // Scoped to the activity, so all fragments of that activity see the same channel id and
    // channel item.
    channelsVideoModel = ViewModelProviders.of(mAct).get(ChannelsVideoModel.class);

    commonFilterLayout = root.findViewById(R.id.layout_filter);
    commonFilterLayout.setOnSelectFilterRequest(this);
    channelsVideoModel.getChannelId().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String channelId) {
        mChannelId = channelId;
        // Filters belong to the previous channel, so they are dropped before page 0 of the new one
        // is loaded.
        mAdditionalParams.clear();
        mHomeViewModel
            .fetchVideoList(mAct, new VideoListRequest(mChannelId, 0, "", mAdditionalParams), false);
        scrollToTop();
        CommonParams.channelId = mChannelId;
      }
    });

    channelsVideoModel.getChannelItem().observe(this, new Observer<ChannelItem2>() {
      @Override
      public void onChanged(@Nullable ChannelItem2 item) {
        if (item != null) {
          // Rebuilds the filter bar for the selected channel, which also hides it when the channel
          // has no filters.
          commonFilterLayout.setFilters(item.channelFilters, item.moreFilters);
        }
      }
    });

  }

  @Override
  public void requestFilter(ChannelFilter filter) {
    // A repeated key overwrites its value, so each filter key holds one choice; picking two
    // options of the same group leaves only the latter in the request.
    mAdditionalParams.put(filter.key, filter.value);
    mHomeViewModel
        .fetchVideoList(getContext(), new VideoListRequest(mChannelId, 0, "", mAdditionalParams), false);
    scrollToTop();
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_sub_channel_with_filter;
  }
}
