/*
 * Shows the profile menu as a one-column list and keeps it in step with ProfileViewModel.
 * initViews gets the view model, observes its profile LiveData, shows the loading state and asks
 * for the menu, while a pull to refresh asks again with true. Every result, whether from the first
 * load or a refresh, lands in the same observer, which stops the spinner and then either shows the
 * empty state or swaps the rows in.
 */
package com.android.moonvideo.mainpage.view.fragments;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.android.moonvideo.mainpage.view.layout.ProfileItemLayout;
import com.android.moonvideo.mainpage.viewmodel.ProfileViewModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import app.framework.BaseListFragment;

/**
 * 我的: the profile menu from /video/profile, one ProfileItemLayout row per item; a row's tap
 * is decided by the row itself. Pull to refresh loads the menu past the caches.
 */
public class MyFragment extends BaseListFragment {

    public ProfileViewModel mProfileViewModel;

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new ProfileAdapter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        mProfileViewModel.getProfile().observe(this, new Observer<ProfileItemList>() {
            @Override
            public void onChanged(@Nullable ProfileItemList profileItemList) {
                // Runs for both the first load and a pull to refresh, so the spinner is stopped
                // here in either case.
                mSwipeRefreshLayout.setRefreshing(false);
                if (profileItemList.items.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                    mAdapter.setNewData(profileItemList.items);
                    // The whole menu arrives at once, so load-more is ended straight away; true
                    // hides the load-more footer.
                    mAdapter.loadMoreEnd(true);
                }
            }
        });
        showLoading(EVENT_LOAD_INIT_OR_RETRY);
        mProfileViewModel.fetchProfile(mAct, false);
    }

    @Override
    public void onRefresh() {
        mProfileViewModel.fetchProfile(mAct, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // There is never a next page, so each request is answered by ending load-more again.
        mAdapter.loadMoreEnd(true);
    }

    public static class ProfileAdapter extends BaseMultiItemQuickAdapter<ProfileItem, BaseViewHolder> {

        public ProfileAdapter() {
            // A null list makes the adapter start from its own empty list until setNewData.
            super(null);
            // 0 is the only registered type, so every row inflates layout_profile_item.
            addItemType(0, R.layout.layout_profile_item);
        }

        @Override
        public void convert(BaseViewHolder holder, ProfileItem item) {
            ProfileItemLayout layout = holder.getView(R.id.layout_profile_item);
            layout.bind(item);
        }
    }
}
