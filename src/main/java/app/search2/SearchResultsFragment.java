/*
 * Shows paged search results for a keyword across two tabs. Setup takes the activity-scoped
 * SearchViewModel and observes four streams. A keyword change resets the page to 0 and requests a
 * first page. First pages from the two result streams go to dispatchResults with tab index 0 or 1.
 * There they replace the list, switch between empty and content views and update the tab layout.
 * Load-more raises mPage and asks for the next page, passing the toTime of the last first page.
 * The extra-results stream then appends that page to the list.
 */
package app.search2;

import app.framework.BaseListFragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.mainpage.view.VideoListAdapter;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.view.SearchResultsTabLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.search.model.http.request.SearchRequest;
import com.android.moonvideo.search.viewmodel.SearchViewModel;

/**
 * 搜索结果
 */
public class SearchResultsFragment
        extends BaseListFragment {
    public SearchViewModel viewModel;
    public SearchResultsTabLayout tabLayout;
    /**
     * Holds the last first page from either tab, and stays null until one arrives; load-more reads
     * its toTime.
     */
    public SearchResults results;
    /**
     * Seeded from the arguments in onCreate, then overwritten by each keyword emission, so
     * load-more always uses the latest search.
     */
    public String keyword;

    public static SearchResultsFragment newInstance(String keyword) {
        SearchResultsFragment f = new SearchResultsFragment();
        Bundle b = new Bundle();
        // This key must match the one onCreate reads back.
        b.putString("keyword", keyword);
        f.setArguments(b);
        return f;
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new VideoListAdapter(mAct);
    }

    @Override public void initViews(View root) {
        super.initViews(root);
        viewModel = ViewModelProviders.of(mAct).get(SearchViewModel.class);

        // The view with this id must be a SearchResultsTabLayout, or the cast throws.
        tabLayout = (SearchResultsTabLayout) root.findViewById(R.id.layout_search_result_tab);

        // 监听搜索关键词的改变事件
        viewModel.getKeyword().observe(this, new Observer<String>() {
            @Override public void onChanged(@Nullable String s) {
                keyword = s;
                // A new keyword restarts paging, so the next load-more asks for page 1.
                mPage = 0;
                viewModel.fetchSearchResults(mAct, new SearchRequest(
                        viewModel.getChannelId(), mPage, "", s));
            }
        });

        // 第一个标签页的结果
        viewModel.getSearchResults().observe(this, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                dispatchResults(0, searchResults);
            }
        });

        // 第二个标签页的结果
        viewModel.getSearchResultsByChannelId().observe(this, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                // Results from this stream are shown under tab index 1; those from
                // getSearchResults use index 0.
                dispatchResults(1, searchResults);
            }
        });

        // 更多数据
        viewModel.getMoreSearchResults().observe(this, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                // A null emission is ignored and the list and load-more state stay as they were.
                if (searchResults == null) {
                    return;
                }

                mAdapter.addData(searchResults.resources);
                // A page of fewer than LIST_PAGE_SIZE items is taken as the last one; a full page
                // allows another request, which may come back empty.
                if (searchResults.resources.size() < SearchRequest.LIST_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * A null argument does nothing. Otherwise results is stored first so a later load-more can use
     * its toTime. An empty resources list calls showEmpty, but the adapter is still given that
     * empty list and the tab layout is still updated.
     */
    public final void dispatchResults(int type, SearchResults searchResults) {
        if (searchResults == null) {
            return;
        }

        this.results = searchResults;
        if (results.resources.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }

        mAdapter.setNewData(searchResults.resources);
        tabLayout.showResults(type, searchResults);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set by newInstance, so a fragment built any other way fails here.
        keyword = getArguments().getString("keyword");
    }

    @Override public void onLoadMoreRequested() {
        // The page is raised before the request: after page 0 has loaded, the first load-more asks
        // for page 1.
        mPage += 1;
        viewModel.fetchMoreSearchResults(mAct, new SearchRequest(viewModel.getChannelId(),
                mPage, results != null ? results.toTime : "", keyword));
    }

    @Override public void onRefresh() {
        // Only resets the counter; no request is made here.
        mPage = 0;
    }

    @Override public int getLayoutRes() {
        return R.layout.fragment_search_results;
    }
}
