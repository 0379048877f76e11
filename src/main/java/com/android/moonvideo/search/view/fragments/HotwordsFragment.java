/*
 * Shows hot search words as chips in a flow layout, on top of the shared list-fragment base.
 * During view setup it gets the activity-scoped SearchViewModel, starts the hot-word fetch, and
 * observes the hot-word LiveData, replacing the adapter data on each change. Tapping a chip passes
 * its keyword to the view model, which other fragments on the same activity observe. Refresh and
 * load-more do nothing, and paging is ended after each update.
 */
package com.android.moonvideo.search.view.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.search.viewmodel.SearchViewModel;
import com.android.moonvideo.uikit.flowlayout.FlowLayoutManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public class HotwordsFragment extends BaseListFragment {
    SearchViewModel viewModel;
    public static HotwordsFragment newInstance() {
        HotwordsFragment fragment = new HotwordsFragment();
        return fragment;
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Set after super.initViews, so this is the layout manager the list ends up with.
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        // Scoped to the activity, so this fragment shares one SearchViewModel instance with the
        // results and suggestions fragments.
        viewModel = ViewModelProviders.of(this.mAct).get(SearchViewModel.class);
        viewModel.fetchHotwords(mAct);

        // Every id returns 0, so this view names no layout or sub-views for the loading, failed
        // and ended states.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            protected int getLoadingViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return 0;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        });

        viewModel.getHotwords().observe(this, new Observer<List<KeywordItem>>() {
            @Override
            public void onChanged(@Nullable List<KeywordItem> keywordItems) {
                // Replaces the whole list each time; loadMoreEnd then marks that no further pages
                // follow.
                mAdapter.setNewData(keywordItems);
                mAdapter.loadMoreEnd();
            }
        });
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new HotwordsAdapter(mAct);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hotwords;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    class HotwordsAdapter extends BaseMultiItemQuickAdapter<KeywordItem, BaseViewHolder> {

        public HotwordsAdapter(Activity activity) {
            // Starts with no data; items arrive later through setNewData in the hot-word observer.
            super(null);
            addItemType(0, R.layout.layout_item_hotword);
        }

        @Override
        protected void convert(BaseViewHolder helper, final KeywordItem item) {
            // Only type 0 is registered above; any other type falls through to default and is left
            // unbound.
            switch (item.getItemType()) {
                case 0:
                    TextView textView = helper.getView(R.id.tv_hotword);
                    textView.setText(item.keyword);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the keyword triggers a new search in getKeyword observers
                            // such as SearchResultsFragment.
                            viewModel.setKeyword(mAct, item.keyword);
                        }
                    });
                    break;
                default:
            }
        }
    }
}
