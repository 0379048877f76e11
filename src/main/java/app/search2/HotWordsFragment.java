/*
 * Shows the hot search words as a flow of tappable labels. The view model comes from the host
 * activity, so other fragments of that activity share it. Setup starts the hot-word fetch, then
 * observes the result. Each result replaces the whole list and ends paging at once. Tapping a word
 * passes it to the view model through setKeyword.
 */
package app.search2;

import app.framework.BaseListFragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.uikit.flowlayout.FlowLayoutManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.search.viewmodel.SearchViewModel;

import java.util.List;

/**
 * 搜索热词
 */
public class HotWordsFragment extends BaseListFragment {
    /**
     * Activity-scoped, so the adapter's click listeners and sibling fragments all reach the same
     * instance.
     */
    public SearchViewModel viewModel;

    public static HotWordsFragment newInstance() {
        return new HotWordsFragment();
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new HotWordsAdapter(mAct);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        // This runs after super.initViews, so it overrides any layout manager the base class set
        // up.
        FlowLayoutManager lm = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(lm);

        // Scoping to mAct rather than this is what lets the keyword set here reach other fragments
        // of the activity.
        viewModel = ViewModelProviders.of(mAct).get(SearchViewModel.class);
        // 加载热词
        viewModel.fetchHotwords(mAct);

        // 空的加载更多视图
        mAdapter.setLoadMoreView(new LoadMoreView() {
            // All four ids are 0, so no layout resource is named for the footer in any load-more
            // state.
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

        // The hot words arrive in one list, so each emission replaces the data and calls
        // loadMoreEnd, which stops further load-more requests.
        viewModel.getHotwords().observe(this, new Observer<List<KeywordItem>>() {
            @Override public void onChanged(@Nullable List<KeywordItem> keywordItems) {
                mAdapter.setNewData(keywordItems);
                mAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Left empty because loadMoreEnd is called after every update, so there is no next page to
     * fetch.
     */
    @Override public void onLoadMoreRequested() {

    }

    @Override public void onRefresh() {

    }

    @Override public int getLayoutRes() {
        return R.layout.fragment_hotwords;
    }

    @Override public int getSpanCount() {
        return 4;
    }

    /**
     * Inner rather than static so convert can reach the fragment's viewModel and mAct.
     */
    public class HotWordsAdapter
            extends BaseMultiItemQuickAdapter<KeywordItem, BaseViewHolder> {
        public static final int TYPE_HOT = 0;
        public HotWordsAdapter(Activity act) {
            // Starts with no data; the hotwords observer fills it later through setNewData.
            super(null);
            addItemType(TYPE_HOT, R.layout.layout_item_hotword);
        }

        @Override public void convert(BaseViewHolder viewHolder, final KeywordItem item) {
            int viewType = item.getItemType();
            // Items of any other type are left unbound.
            if (viewType == TYPE_HOT) {
                // 设置热词内容
                TextView tV = (TextView) viewHolder.getView(R.id.tv_hotword);
                tV.setText(item.keyword);
                // 设置热词点击事件
                tV.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        viewModel.setKeyword(mAct, item.keyword);
                    }
                });
            }
        }
    }
}
