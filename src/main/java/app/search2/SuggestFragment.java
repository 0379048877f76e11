/*
 * Shows either the stored keywords under a header row or live suggestions for typed text, all
 * through the activity-scoped SearchViewModel. Text from getSuggest decides which: empty text
 * restores the cached keyword list, and other text starts a fetch. That fetch's result arrives
 * through getSuggests and replaces the list without a header. Each getKeywords emission rebuilds
 * the cached list with a header prepended. In the adapter, type 0 rows bind through
 * SuggestItemLayout and the type 1 header wires a delete-all button to the view model.
 */
package app.search2;

import app.framework.BaseListFragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.search.view.SuggestItemLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索建议界面
 */
public class SuggestFragment extends BaseListFragment {
    public SearchViewModel viewModel;
    /**
     * Cached keyword list with its header row, kept so clearing the input can restore it without a
     * new fetch; null until getKeywords first emits.
     */
    public List<KeywordItem> suggestions;
    public static SuggestFragment newInstance() {
        return new SuggestFragment();
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new SuggestAdapter(mAct);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        viewModel = ViewModelProviders.of(mAct).get(SearchViewModel.class);

        // 空的加载更多视图
        mAdapter.setLoadMoreView(new LoadMoreView() {
            // As in HotWordsFragment, all four ids are 0, so no footer layout is named for any
            // load-more state.
            @Override public int getLayoutId() {
                return 0;
            }

            @Override public int getLoadingViewId() {
                return 0;
            }

            @Override public int getLoadFailViewId() {
                return 0;
            }

            @Override public int getLoadEndViewId() {
                return 0;
            }
        });

        viewModel.getSuggest().observe(this, new Observer<String>() {
            @Override public void onChanged(@Nullable String s) {
                // For null or empty input the cached list is shown, which is still null if
                // getKeywords has not emitted yet.
                if (TextUtils.isEmpty(s)) {
                    mAdapter.setNewData(suggestions);
                    mAdapter.loadMoreEnd();
                } else {
                    // The fetched suggestions come back through the getSuggests observer below,
                    // not here.
                    viewModel.fetchSuggests(mAct, s);
                }
            }
        });

        // Each emission replaces whatever is on screen, including suggestions for text still in
        // the input.
        viewModel.getKeywords(mAct).observe(this, new Observer<List<KeywordItem>>() {
            @Override public void onChanged(@Nullable List<KeywordItem> keywordItems) {
                suggestions = addHeaderItem(keywordItems);
                mAdapter.setNewData(suggestions);
                mAdapter.loadMoreEnd();
            }
        });

        viewModel.getSuggests().observe(this, new Observer<List<KeywordItem>>() {
            @Override public void onChanged(@Nullable List<KeywordItem> keywordItems) {
                mAdapter.setNewData(keywordItems);
                mAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Copies the input so the caller's list is never changed. A null input becomes an empty list
     * with capacity 8. A blank KeywordItem with highlighted set is put at index 0. For example,
     * [a, b] becomes [header, a, b], and null becomes [header].
     */
    public final List<KeywordItem> addHeaderItem(List<KeywordItem> items) {
        List<KeywordItem> newItems;
        if (items != null) {
            newItems = new ArrayList<>(items);
        } else {
            newItems = new ArrayList<>(8);
        }

        KeywordItem headerItem = new KeywordItem();
        headerItem.highlighted = true;
        newItems.add(0, headerItem);
        return newItems;
    }

    @Override public void onLoadMoreRequested() {

    }

    @Override public void onRefresh() {

    }

    @Override public int getLayoutRes() {
        return R.layout.fragment_suggests;
    }

    @Override public int getSpanCount() {
        return 1;
    }

    /**
     * Inner rather than static so convert can use the fragment's viewModel and mAct.
     */
    public class SuggestAdapter extends BaseMultiItemQuickAdapter<KeywordItem, BaseViewHolder> {
        public static final int TYPE_SUGGEST = 0;
        public static final int TYPE_HEADER = 1;

        public SuggestAdapter(Activity act) {
            // Starts with no data; the observers fill it through setNewData.
            super(null);
            addItemType(TYPE_SUGGEST, R.layout.layout_item_suggest);
            addItemType(TYPE_HEADER, R.layout.layout_item_suggest_header);
        }

        @Override public void convert(BaseViewHolder viewHolder, final KeywordItem item) {
            int viewType = item.getItemType();
            // Items of any type other than 0 or 1 are left unbound.
            switch (viewType) {
                case TYPE_SUGGEST: {
                    SuggestItemLayout suggestLayout =
                            (SuggestItemLayout) viewHolder.getView(
                                    R.id.layout_suggest_item);
                    // Row content and its actions are delegated to SuggestItemLayout, which is
                    // handed the shared view model.
                    suggestLayout.bind(mAct, viewModel, item);
                } break;
                case TYPE_HEADER: {
                    // The listener is reset on each bind and calls deleteAllKeywords on the shared
                    // view model.
                    viewHolder.getView(R.id.tv_delete_keywords)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    viewModel.deleteAllKeywords(mAct);
                                }
                            });
                } break;
            }
        }
    }
}
