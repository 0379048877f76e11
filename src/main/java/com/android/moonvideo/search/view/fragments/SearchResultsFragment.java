/*
 * Shows video search results for a keyword and pages through them, observing four LiveData streams
 * from the activity-scoped SearchViewModel. A keyword change resets the page to 0 and starts a new
 * search. First results and channel-filtered results both replace the list through setup, which
 * also switches between empty and content views and updates the tab layout. Extra pages are
 * appended, and lastSearchResults keeps the latest full result so load-more can send its toTime as
 * the cursor.
 */
package com.android.moonvideo.search.view.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.mainpage.view.VideoListAdapter;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.model.http.request.SearchRequest;
import com.android.moonvideo.search.view.SearchResultsTabLayout;
import com.android.moonvideo.search.viewmodel.SearchViewModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

public class SearchResultsFragment extends BaseListFragment {

    /**
     * Bundle key for the initial keyword; onCreate reads it back, and later keywords come from the
     * view model.
     */
    public static final String ARG_KEYWORD = "keyword";
    private SearchResultsTabLayout searchResultsTabLayout;
    protected String mKeyword;
    protected SearchViewModel searchViewModel;
    private SearchResults lastSearchResults;

    public static SearchResultsFragment newInstance(String keyword) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        mKeyword = getArguments().getString(ARG_KEYWORD);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_results;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        searchViewModel = ViewModelProviders.of(mAct).get(SearchViewModel.class);
        searchResultsTabLayout = (SearchResultsTabLayout) rootView.findViewById(R.id.layout_search_result_tab);
        // Observed with the activity as lifecycle owner, so these observers stay registered for
        // the activity's lifetime rather than the fragment view's.
        searchViewModel.getKeyword().observe(mAct, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                mKeyword = s;
                // Resets paging so a new keyword starts at page 0 with an empty toTime.
                mPage = 0;
                // The channel is read from the view model, so the current channel filter carries
                // over to the new keyword.
                SearchRequest request = new SearchRequest(searchViewModel.getChannelId(), mPage, "", mKeyword);
                searchViewModel.fetchSearchResults(mAct, request);

            }
        });

        searchViewModel.getSearchResults().observe(mAct, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                setup(0, searchResults);
            }
        });

        searchViewModel.getSearchResultsByChannelId().observe(mAct, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                setup(1, searchResults);
            }
        });
        searchViewModel.getMoreSearchResults().observe(mAct, new Observer<SearchResults>() {
            @Override
            public void onChanged(@Nullable SearchResults searchResults) {
                if (searchResults == null) {
                    return;
                }
                mAdapter.addData(searchResults.resources);
                // A page shorter than LIST_PAGE_SIZE (24) is treated as the last: a page of 10
                // items ends paging, while exactly 24 allows another request.
                if (searchResults.resources.size() < SearchRequest.LIST_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Ignores null, keeps the results for later paging, shows the empty or content view, replaces
     * the adapter data and passes type (0 for keyword search, 1 for channel change) to the tab
     * layout.
     */
    private void setup(int type, SearchResults searchResults) {
        if (searchResults == null) {
            return;
        }
        this.lastSearchResults = searchResults;
        if (this.lastSearchResults.resources.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
        mAdapter.setNewData(lastSearchResults.resources);
        searchResultsTabLayout.setup(type, lastSearchResults);
    }

    @Override
    public void onRefresh() {
        // Only resets the page counter; no request is sent here.
        mPage = 0;
        return;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request is built, so after the first search at page 0 the first
        // load-more asks for page 1.
        mPage++;
        // Falls back to an empty toTime when no full result has arrived yet.
        SearchRequest request = new SearchRequest(searchViewModel.getChannelId(), mPage, lastSearchResults != null ? lastSearchResults.toTime : "", mKeyword);
        searchViewModel.fetchMoreSearchResults(mAct, request);
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new VideoListAdapter(mAct);
    }
}
