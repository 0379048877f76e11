/*
 * Shows one channel's video list. The channel id travels from the newInstance arguments into
 * onCreate, and initViews asks a fragment-scoped HomeViewModel for the first page while
 * registering observers that fill the adapter. Refresh and load-more requests go back through the
 * same view model, with mPage and the last received list's toTime forming the paging state. The
 * view model answers on separate LiveData streams for first pages, extra pages and refresh
 * completion. Visibility callbacks publish the channel id to the global CommonParams while the
 * page is shown and clear it otherwise.
 */
package com.android.moonvideo.mainpage.view.fragments;

import app.framework.BaseListFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.params.CommonParams;

import com.android.moonvideo.core.data.PageType;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.model.ResourceItemList;
import com.android.moonvideo.mainpage.view.VideoListAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.moonvideo.mainpage.model.http.request.VideoListRequest;

import app.logging.Logger2;

import com.android.moonvideo.mainpage.viewmodel.HomeViewModel;

public class SubChannelFragment extends BaseListFragment {

  /**
   * Bundle key written by newInstance and read back in onCreate.
   */
  public static final String ARG_CHANNEL_ID = "channelId";

  /**
   * Read from the arguments in onCreate; the filter subclass replaces it at runtime when the
   * channel changes.
   */
  public String mChannelId;
  /**
   * Extra query parameters passed into every VideoListRequest; this class never assigns it, so it
   * stays null unless a subclass fills it.
   */
  public Map<String, String> mAdditionalParams;

  public HomeViewModel mHomeViewModel;
  /**
   * Most recent page from either stream; its toTime is the cursor for the next load-more request.
   */
  public ResourceItemList mLastResourceItemList;

  public static SubChannelFragment newInstance(String channelId) {
    SubChannelFragment fragment = new SubChannelFragment();
    Bundle args = new Bundle();
    args.putString(ARG_CHANNEL_ID, channelId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public BaseMultiItemQuickAdapter createAdapter() {
    return new VideoListAdapter(mAct);
  }

  @Override
  public void initViews(View root) {
    super.initViews(root);

    // Scoped to this fragment, so each channel fragment keeps its own list state.
    mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

    // Skips the first fetch when the id is null or empty, both of which TextUtils.isEmpty covers.
    if (!TextUtils.isEmpty(mChannelId)) {
      mHomeViewModel
          .fetchVideoList(mAct, new VideoListRequest(mChannelId, 0, "", mAdditionalParams), false);
    }

    mHomeViewModel.getResourceItemList().observe(this, new Observer<ResourceItemList>() {
      @Override
      public void onChanged(@Nullable ResourceItemList itemList) {
        mLastResourceItemList = itemList;
        if (itemList.resources.isEmpty()) {
          showEmpty();
        } else {
          showContent();
        }
        // Copied so the frame-channel markers can be inserted without changing the model's list.
        final List<ResourceItem> list = new ArrayList<>();
        list.addAll(itemList.resources);
        ResourceItem item = new ResourceItem();
        item.itemType = ResourceItem.ITEM_TYPE_FRAME_CHANNEL;

        // Inserts the same marker object at positions 6, 13 and 20, and each add shifts later
        // items, so the second needs at least 12 resources and the third at least 18. With 10
        // resources the first add succeeds, the second throws IndexOutOfBoundsException, the catch
        // logs it and the third is skipped; with fewer than 6 no marker is added.
        try {
          list.add(6, item);
          list.add(13, item);
          list.add(20, item);
        } catch (Exception e) {
          Logger2.log("SubChannelFragment", e.toString());
        }
        // Replaces the adapter's data, so earlier pages are dropped.
        mAdapter.setNewData(list);
      }
    });
    mHomeViewModel.getMoreResourceItemList().observe(this, new Observer<ResourceItemList>() {
      @Override
      public void onChanged(@Nullable ResourceItemList result) {
        if (result != null) {
          mLastResourceItemList = result;
          mAdapter.addData(result.resources);
          // A page shorter than LIST_PAGE_SIZE is treated as the last, and loadMoreEnd stops
          // further load-more calls; a full page re-enables them.
          if (result.resources.size() < VideoListRequest.LIST_PAGE_SIZE) {
            mAdapter.loadMoreEnd();
          } else {
            mAdapter.loadMoreComplete();
          }
        }
      }
    });

    mHomeViewModel.isRefreshFinished().observe(this, new Observer<Long>() {
      @Override
      public void onChanged(@Nullable Long ts) {
        // Any emission stops the spinner; the timestamp itself is not read.
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mChannelId = getArguments().getString(ARG_CHANNEL_ID);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_sub_channel;
  }

  @Override
  public void onRefresh() {
    mPage = 0;
    // Starts again at page 0 with an empty cursor; it differs from the fetch in initViews only by
    // passing true.
    mHomeViewModel
        .fetchVideoList(mAct, new VideoListRequest(mChannelId, mPage, "", mAdditionalParams), true);
  }

  @Override
  public void onLoadMoreRequested() {
    mPage += 1;
    // Pages by both number and the last list's toTime; before any list arrives the cursor is an
    // empty string.
    mHomeViewModel.loadMoreVideoList(mAct, new VideoListRequest(mChannelId, mPage,
        mLastResourceItemList != null ? mLastResourceItemList.toTime : "", mAdditionalParams));
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      // CommonParams is global state; the id is cleared whenever this page is hidden or becomes
      // invisible and set again in onFragmentVisible.
      CommonParams.channelId = null;
    }
  }

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    CommonParams.pageType = PageType.PAGE_TYPE_LIST;
    CommonParams.channelId = mChannelId;
  }

  @Override
  public void onFragmentInVisible() {
    super.onFragmentInVisible();
    CommonParams.channelId = null;
  }
}
