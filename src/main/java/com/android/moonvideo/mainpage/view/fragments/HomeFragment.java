/*
 * Sets up a list whose header holds the banner and whose rows come from a HomeViewModel scoped to
 * this fragment. load asks the model for both the banner and the hot rows, and each arrives
 * through its own observer. isRefreshFinished closes the refresh spinner and turns a load that
 * brought no rows into the error view. Retry and pull to refresh call load with true; the first
 * load calls it with false.
 */
package com.android.moonvideo.mainpage.view.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.ads.model.AdFocusItem;
import com.android.moonvideo.core.GlideBannerImageLoader;
import com.android.moonvideo.mainpage.model.BannerItemList;
import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.android.moonvideo.mainpage.model.FocusItem;
import com.android.moonvideo.mainpage.view.VideoListAdapter;
import com.android.moonvideo.mainpage.view.layout.TopToolbarLayout;
import com.android.moonvideo.mainpage.viewmodel.HomeViewModel;
import com.android.moonvideo.uikit.banner.Banner;
import com.android.moonvideo.uikit.banner.listener.OnBannerListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jaiscool.mvideo.R;

import app.framework.BaseListFragment;

/**
 * 主页: the banner carousel (focus items with the server's ads among them) over the hot rows of
 * each channel, a section header, its videos and a divider per channel. Pull to refresh loads both
 * again past the caches; the rows have no further pages.
 */
public class HomeFragment extends BaseListFragment {

    public TopToolbarLayout topToolbarLayout;
    public Banner banner;
    public HomeViewModel mHomeViewModel;
    public BannerItemList mBannerItemList;

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new VideoListAdapter(mAct);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        topToolbarLayout = root.findViewById(R.id.layout_top_toolbar);
        topToolbarLayout.setTab(TopToolbarLayout.TopTab.HOME);

        // Inflated against mRecyclerView without attaching, so its layout params suit the list;
        // the adapter then places it above the rows.
        View header = LayoutInflater.from(mAct).inflate(R.layout.layout_home_header, mRecyclerView, false);
        banner = header.findViewById(R.id.banner);
        banner.setImageLoader(new GlideBannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position indexes focusItems, so the images given to the banner must
                // be that same list in the same order; position 2 opens focusItems.get(2).
                openFocusItem(mBannerItemList.focusItems.get(position));
            }
        });
        mAdapter.addHeaderView(header);

        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        mHomeViewModel.getBannerItemList().observe(this, new Observer<BannerItemList>() {
            @Override
            public void onChanged(@Nullable BannerItemList bannerItemList) {
                // Kept for the click handler, which only runs once the banner has images.
                mBannerItemList = bannerItemList;
                banner.setImages(bannerItemList.focusItems)
                        .setBannerTitles(bannerItemList.focusTitles)
                        .start();
            }
        });
        mHomeViewModel.getChannelItemList().observe(this, new Observer<ChannelItemList>() {
            @Override
            public void onChanged(@Nullable ChannelItemList channelItemList) {
                // An empty answer shows the empty view and leaves any earlier rows in the adapter.
                if (channelItemList.entries.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                    mAdapter.setNewData(channelItemList.entries);
                    // The rows come in one piece, so paging ends at once; true hides the end
                    // footer.
                    mAdapter.loadMoreEnd(true);
                }
            }
        });
        // Fires after every hot rows answer; with none ever shown, the answer was a failure.
        mHomeViewModel.isRefreshFinished().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long ts) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed pull to refresh after earlier rows leaves those rows on screen and only
                // stops the spinner.
                if (mHomeViewModel.getChannelItemList().getValue() == null) {
                    showError(null, EVENT_LOAD_INIT_OR_RETRY);
                }
            }
        });

        // The loading view stays until a rows observer or the refresh observer replaces it.
        showLoading(EVENT_LOAD_INIT_OR_RETRY);
        load(false);
    }

    public void load(boolean activeUpdate) {
        mHomeViewModel.fetchBannerItemList(mAct, activeUpdate);
        mHomeViewModel.fetchHotChannelItemList(mAct, activeUpdate);
    }

    /** A video opens its detail; an ad opens its page. */
    public void openFocusItem(FocusItem item) {
        if (item instanceof AdFocusItem) {
            String url = ((AdFocusItem) item).url;
            // An ad without a URL does nothing when tapped.
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/moon/h5").withString("url", url).navigation();
            }
        } else {
            // Videos open with an empty siteId and the new-task flag; videoId and videoType come
            // from the focus item.
            ARouter.getInstance().build("/moon/detail")
                    .withString("videoId", item.videoId)
                    .withInt("videoType", item.videoType)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("siteId", "")
                    .navigation();
        }
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onErrorViewClicked() {
        showLoading(EVENT_LOAD_INIT_OR_RETRY);
        // Retries also skip the caches, like a pull to refresh.
        load(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Answers with the end at once, so the footer never waits on a load.
        mAdapter.loadMoreEnd(true);
    }
}
