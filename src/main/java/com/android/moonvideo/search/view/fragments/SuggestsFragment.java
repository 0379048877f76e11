/*
 * Shows either the search history or live keyword suggestions in one list. An empty suggest string
 * shows the history, wrapped with a header row that offers delete-all. Any text instead asks the
 * view model to fetch suggestions, and the suggestions observer replaces the list when they
 * arrive. keywordItemList caches the wrapped history so it can be shown again as soon as the input
 * is cleared.
 */
package com.android.moonvideo.search.view.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.search.view.SuggestItemLayout;
import com.android.moonvideo.search.viewmodel.SearchViewModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class SuggestsFragment extends BaseListFragment {
    SearchViewModel viewModel;
    /**
     * Null until the history observer first fires, so an empty suggest before that passes null to
     * setNewData.
     */
    List<KeywordItem> keywordItemList;

    public static SuggestsFragment newInstance() {
        SuggestsFragment fragment = new SuggestsFragment();
        return fragment;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        viewModel = ViewModelProviders.of(mAct).get(SearchViewModel.class);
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

        viewModel.getSuggest().observe(mAct, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String suggest) {
                // TextUtils.isEmpty is true for null and for an empty string, so either one brings
                // the cached history back.
                if (TextUtils.isEmpty(suggest)) {
                    mAdapter.setNewData(keywordItemList);
                    mAdapter.loadMoreEnd();
                } else {
                    viewModel.fetchSuggests(mAct, suggest);
                }
            }
        });

        // Each history change rebuilds the wrapped list and shows it, even while suggestions are
        // on screen.
        viewModel.getKeywords(mAct).observe(mAct, new Observer<List<KeywordItem>>() {
            @Override
            public void onChanged(@Nullable List<KeywordItem> keywordItems) {
                keywordItemList = wrapHistorySearchItems(keywordItems);
                mAdapter.setNewData(keywordItemList);
                mAdapter.loadMoreEnd();
            }
        });

        viewModel.getSuggests().observe(mAct, new Observer<List<KeywordItem>>() {
            @Override
            public void onChanged(@Nullable List<KeywordItem> keywordItemList) {
                mAdapter.setNewData(keywordItemList);
                mAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Copies the input, so adding the header does not change the list held by LiveData; a null
     * input yields a list holding only the header. For example, three history items become four
     * entries with the header at index 0.
     */
    private List<KeywordItem> wrapHistorySearchItems(List<KeywordItem> keywordItemList) {
        List<KeywordItem> newKeywordItemList;
        if (keywordItemList != null) {
            newKeywordItemList = new ArrayList<KeywordItem>(keywordItemList);
        } else {
            newKeywordItemList = new ArrayList<KeywordItem>(8);
        }
        KeywordItem keywordHeaderItem = new KeywordItem();
        keywordHeaderItem.isHeader = true;
        // Inserted at index 0 so the header is always the first row of the history list.
        newKeywordItemList.add(0, keywordHeaderItem);
        return newKeywordItemList;
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new SuggestsAdapter(mAct);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_suggests;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    class SuggestsAdapter extends BaseMultiItemQuickAdapter<KeywordItem, BaseViewHolder> {
        /**
         * Type 0 is a keyword row and type 1 the header holding the delete-all control; the
         * activity argument is not used.
         */
        public SuggestsAdapter(Activity activity) {
            super(null);
            addItemType(0, R.layout.layout_item_suggest);
            addItemType(1, R.layout.layout_item_suggest_header);
        }

        @Override
        protected void convert(BaseViewHolder helper, final KeywordItem item) {
            switch (item.getItemType()) {
                case 0: {
                    SuggestItemLayout itemLayout = (SuggestItemLayout) helper.getView(R.id.layout_suggest_item);
                    // Row content is bound by SuggestItemLayout, which receives the activity and
                    // the shared view model.
                    itemLayout.bindView(mAct, viewModel, item);
                }
                break;
                case 1: {
                    helper.getView(R.id.tv_delete_keywords).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears all stored history through the view model.
                            viewModel.deleteAllKeywords(mAct);
                        }
                    });
                }
                break;
                default:
            }
        }
    }
}
