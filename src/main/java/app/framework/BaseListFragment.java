/*
 * Base for paged list tabs. initViews builds the adapter and status view first, then wires the
 * grid RecyclerView, load-more callbacks and optional pull-to-refresh. Subclasses supply
 * createAdapter and the refresh and load-more handlers from the two implemented interfaces. Their
 * results are reported back through showLoading, showError, showEmpty, showContent and
 * onLoadMoreError, which share mPage as the requested page. The status view is installed as the
 * adapter's empty view.
 */
package app.framework;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.moonvideo.uikit.CommonStatusView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.jaiscool.mvideo.R;

import status.StatusView;

public abstract class BaseListFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These event codes are passed to showLoading and showError; only the initial-or-retry code
     * triggers the full loading state.
     */
    public final static int EVENT_LOAD_INIT_OR_RETRY = 0;
    public final static int EVENT_PULL_TO_REFRESH = 1;
    public final static int EVENT_LOAD_MORE = 2;

    public RecyclerView mRecyclerView;
    public BaseMultiItemQuickAdapter mAdapter;

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public AppBarLayout mAppBarLayout;
    public StatusView statusView;

    //请求页码
    public int mPage = 0;

    public abstract BaseMultiItemQuickAdapter createAdapter();

    public StatusView createStatusView(){
        return new CommonStatusView(getContext());
    }

    public void initStatusView(){
        // The adapter must exist before setEmptyView, and initViews calls this before attaching
        // the adapter to the RecyclerView.
        mAdapter = createAdapter();
        statusView = createStatusView();
        mAdapter.setEmptyView((View) statusView);
        statusView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
    }

    @Override
    public void initViews(View root) {
        initStatusView();
        mRecyclerView = root.findViewById(R.id.recycler_view);
        // The column count comes from getSpanCount, which is 3 unless overridden.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, getSpanCount()));
        mRecyclerView.setAdapter(mAdapter);
        // Load-more requests come back to this fragment through the RequestLoadMoreListener
        // callback.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_layout);
        // Layouts without a swipe_layout view skip both the refresh and the app-bar wiring.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.orange_dark);
            mAppBarLayout = root.findViewById(R.id.app_bar);
            if(mAppBarLayout != null){
                mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // An offset of 0 means the app bar is fully expanded, and only then is
                        // pull-to-refresh enabled. Otherwise any running refresh is stopped before
                        // refresh is disabled, so a downward drag scrolls the list instead.
                        if(verticalOffset >= 0){
                            if(!mSwipeRefreshLayout.isEnabled()){
                                mSwipeRefreshLayout.setEnabled(true);
                            }
                        }else{
                            if(mSwipeRefreshLayout.isEnabled()){
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                });
            }
        }
    }

    public void showLoading(int eventType) {
        if (eventType == EVENT_LOAD_INIT_OR_RETRY) {
            statusView.showLoading();
        }
    }

    /**
     * The event code is ignored, so any failure shows the same error state.
     */
    public void showError(Throwable e, int eventCode) {
        statusView.showError();
    }

    public void showEmpty() {
        // Clearing the data is what lets the empty view, and with it the empty state, become
        // visible.
        mAdapter.setNewData(null);
        statusView.showEmpty();
    }

    public void showContent() {
        statusView.showContent();
    }

    public int getSpanCount() {
        return 3;
    }

    public void onLoadMoreError(Throwable error) {
        // Rolls the page counter back so the next load-more asks for the same page again. For
        // example, mPage 3 becomes 2, while mPage 1 or 0 is left as is.
        mAdapter.loadMoreFail();
        if (mPage > 1) {
            mPage--;
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if(mAppBarLayout != null){
            mAppBarLayout.setExpanded(true);
        }
    }

    /**
     * Hook called when the error view is tapped; it does nothing unless a subclass overrides it.
     */
    public void onErrorViewClicked() {
        //nothing
    }
}
