/*
 * Base for paged grid lists. initViews builds the adapter and status view and attaches them to the
 * RecyclerView and an optional SwipeRefreshLayout, and the fragment itself receives the
 * pull-to-refresh and load-more callbacks. Subclasses provide the adapter and call the show*
 * methods with a LoadEvent to move the status view between its loading, content, error and empty
 * states, while mPage tracks the current page.
 */
package com.android.moonvideo.core;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.moonvideo.R;
import com.android.moonvideo.uikit.CommonStatusView;
import status.StatusView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    protected BaseMultiItemQuickAdapter mAdapter;
    protected int mPage = 0;
    protected StatusView statusView;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected AppBarLayout mAppBarLayout;

    public static final int EVENT_LOAD_INIT_OR_RETRY = 0;
    public static final int EVENT_PULL_TO_REFRESH = 1;
    public static final int EVENT_LOAD_MORE = 2;

    /**
     * Marks int parameters that take one of the EVENT_* values.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface LoadEvent {
    }


    @Override
    protected void initViews(View root) {
        // Must run first: it creates mAdapter, which the following lines attach to the
        // RecyclerView.
        initStatusView();

        mRecyclerView = root.findViewById(R.id.recycler_view);
        // The grid column count comes from getSpanCount, which is 3 unless overridden.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, getSpanCount()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mSwipeRefreshLayout = root.findViewById(R.id.swipe_layout);
        // The swipe layout and the app bar are optional in the layout; without them, refresh
        // handling and app bar handling are skipped.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange_dark);

            // AppBarLayout 未完全展开时禁用下拉刷新
            mAppBarLayout = root.findViewById(R.id.app_bar);
            if (mAppBarLayout != null) {
                mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // An offset of 0 means the app bar is fully expanded; any negative offset
                        // means it is partly collapsed.
                        if (verticalOffset >= 0) {
                            if (!mSwipeRefreshLayout.isEnabled()) {
                                mSwipeRefreshLayout.setEnabled(true);
                            }
                        } else if (mSwipeRefreshLayout.isEnabled()) {
                            // Stops any refresh in progress before disabling, so the spinner is
                            // not left showing.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                });
            }
        }
    }

    protected void initStatusView() {
        mAdapter = createAdapter();
        statusView = createStatusView();
        // The status view is cast to View, so every StatusView returned by createStatusView must
        // be a View subclass.
        mAdapter.setEmptyView((View) statusView);
        statusView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
    }

    protected abstract BaseMultiItemQuickAdapter createAdapter();

    protected StatusView createStatusView() {
        return new CommonStatusView(getContext());
    }

    protected int getSpanCount() {
        return 3;
    }

    public void showLoading(@LoadEvent int event) {
        // Only the initial load or a retry shows the full-screen loading state; refresh and
        // load-more leave the status view as it is.
        if (EVENT_LOAD_INIT_OR_RETRY == event) {
            statusView.showLoading();
        }
    }

    public void showContent() {
        statusView.showContent();
    }

    protected void onLoadMoreError(Throwable throwable) {
        mAdapter.loadMoreFail();
        // Steps the page back by one but never below 1: 3 becomes 2, while 1 stays 1.
        if (mPage > 1) {
            mPage--;
        }
    }

    public void showError(Throwable t, @LoadEvent int event) {
        statusView.showError();
    }

    public void showEmpty() {
        // Clearing the data lets the adapter display its empty view, which is the status view.
        mAdapter.setNewData(null);
        statusView.showEmpty();
    }

    protected void onErrorViewClicked() {

    }

    protected void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
    }

}
