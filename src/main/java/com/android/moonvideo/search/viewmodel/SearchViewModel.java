/*
 * Holds the state of a search screen as LiveData: a three-value mode (hotwords, suggestions,
 * results), the current keyword and suggestion text, and the lists and result pages loaded from
 * repositories. Each fetch method gets a repository, subscribes to one getOnce emission and
 * publishes non-null data into its own LiveData, which views observe through the matching getter.
 * Submitting a keyword resets the channel to "-1", records the keyword in the history and switches
 * the mode to STATE_SEARCH. The channel id is shared state: setKeyword resets it and every
 * fetchSearchResults call overwrites it.
 */
package com.android.moonvideo.search.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.SearchResults;
import com.android.moonvideo.search.model.http.fetcher.HotwordsFetcher;
import com.android.moonvideo.search.model.http.fetcher.SearchResultFetcher;
import com.android.moonvideo.search.model.http.fetcher.SuggestsFetcher;
import com.android.moonvideo.search.model.http.request.SearchRequest;
import com.android.moonvideo.search.model.repository.HotwordRepository;
import com.android.moonvideo.search.model.repository.KeywordRepository;
import com.android.moonvideo.search.model.repository.SearchResultsRepository;
import com.android.moonvideo.search.model.repository.SuggestsRepository;
import com.android.moonvideo.util.ImeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.functions.Action1;

public class SearchViewModel extends ViewModel {

    public static final int STATE_HOTWORD = 0;
    public static final int STATE_SUGGEST = 1;
    public static final int STATE_SEARCH = 2;

    /**
     * Class retention keeps the annotation out of the runtime; it only lets build-time checks
     * confirm that callers pass one of the three STATE_ constants.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({STATE_HOTWORD, STATE_SUGGEST, STATE_SEARCH})
    @interface SEARCH_STATE {
    }

    MutableLiveData<String> suggestMutableLiveData = new MutableLiveData<>();
    MutableLiveData<String> keywordMutableLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> searchStateMutableLiveData = new MutableLiveData<>();
    MutableLiveData<List<KeywordItem>> hotwordsMutableLiveData = new MutableLiveData<>();
    MutableLiveData<List<KeywordItem>> suggestsMutableLiveData = new MutableLiveData<>();
    MutableLiveData<SearchResults> searchResultsMutableLiveData = new MutableLiveData<>();
    /**
     * Receives only results of REFRESH_TYPE_CHANNEL_CHANGE requests, kept apart from
     * searchResultsMutableLiveData, which receives REFRESH_TYPE_LOAD results.
     */
    MutableLiveData<SearchResults> searchResultsMutableLiveDataByChannel = new MutableLiveData<>();
    MutableLiveData<SearchResults> moreSearchResultsMutableLiveData = new MutableLiveData<>();
    /**
     * setKeyword restores "-1" whenever a new keyword is submitted, and fetchSearchResults
     * replaces it with the request's channel.
     */
    String channelId = "-1";

    public SearchViewModel() {
        super();
        // Seeded here so getSearchStateSync has a value to unbox before any state change.
        this.searchStateMutableLiveData.setValue(STATE_HOTWORD);
    }

    public void setSearchState(@SEARCH_STATE int state) {
        // An equal state is skipped, so observers are notified only when the mode actually
        // changes.
        if (state != getSearchStateSync()) {
            this.searchStateMutableLiveData.setValue(state);
        }

    }

    public MutableLiveData<Integer> getSearchState() {
        return searchStateMutableLiveData;
    }

    public int getSearchStateSync() {
        return searchStateMutableLiveData.getValue();
    }

    public MutableLiveData<String> getKeyword() {
        return keywordMutableLiveData;
    }

    public void setKeyword(Context context, String keyword) {
        // The soft keyboard is hidden even when the keyword is empty and nothing else happens.
        ImeUtil.hideSoftInputBox(context);

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // The channel is reset and the keyword published before the state switches to
        // STATE_SEARCH, so a listener reacting to the state change already sees the new keyword;
        // the keyword is handed to the history repository as is, repeats included.
        channelId = "-1";
        keywordMutableLiveData.setValue(keyword);
        insertKeyword(context, new KeywordItem(keyword));
        setSearchState(SearchViewModel.STATE_SEARCH);
    }

    public String getKeywordSync() {
        return keywordMutableLiveData.getValue();
    }

    public void setSuggest(String suggest) {
        suggestMutableLiveData.setValue(suggest);
    }

    public MutableLiveData<String> getSuggest() {
        return suggestMutableLiveData;
    }


    public LiveData<List<KeywordItem>> getKeywords(Context context) {
        return KeywordRepository.provideRepository(context).getKeywords();
    }

    public void insertKeyword(Context context, KeywordItem keywordItem) {
        KeywordRepository.provideRepository(context).insert(keywordItem);
    }

    public void deleteAllKeywords(Context context) {
        KeywordRepository.provideRepository(context).deleteAll();
    }

    /**
     * Requests suggestions for the given text once and replaces the whole list; an emission that
     * is null or has null data leaves the previous list in place.
     */
    public void fetchSuggests(Context context, String keyword) {
        SuggestsRepository repository = SuggestsRepository.provideRepository(context, SuggestsFetcher.provideFetcher(context));
        repository.getOnce(keyword)
                .subscribe(new Action1<DataItem<KeywordItemList>>() {
                    @Override
                    public void call(DataItem<KeywordItemList> item) {
                        if (item != null && item.data != null) {
                            suggestsMutableLiveData.setValue(item.data.items);
                        }
                    }
                });
    }

    public LiveData<List<KeywordItem>> getSuggests() {
        return suggestsMutableLiveData;
    }

    /**
     * The hotword request takes no input, so NonParam.INSTANCE serves as its key; null items or
     * data leave the current list unchanged.
     */
    public void fetchHotwords(Context context) {
        HotwordRepository repository = HotwordRepository.provideRepository(context, HotwordsFetcher.provideFetcher(context));
        repository
                .getOnce(NonParam.INSTANCE)
                .subscribe(new Action1<DataItem<KeywordItemList>>() {
                    @Override
                    public void call(DataItem<KeywordItemList> item) {
                        if (item != null && item.data != null) {
                            hotwordsMutableLiveData.setValue(item.data.items);
                        }
                    }
                });
    }

    public LiveData<List<KeywordItem>> getHotwords() {
        return hotwordsMutableLiveData;
    }

    public void fetchSearchResults(Context context, SearchRequest request) {
        // The channel is recorded before the request is sent, so getChannelId reports the
        // requested channel even if no result arrives.
        setChannelId(request.channelId);
        SearchResultsRepository repository = SearchResultsRepository.provideRepository(context, SearchResultFetcher.provideFetcher(context));
        repository.getOnce(request)
                .subscribe(new Action1<DataItem<SearchResults>>() {
                    @Override
                    public void call(DataItem<SearchResults> item) {
                        if (item != null && item.data != null) {
                            // Only two refresh types publish: REFRESH_TYPE_LOAD goes to
                            // getSearchResults and REFRESH_TYPE_CHANNEL_CHANGE to
                            // getSearchResultsByChannelId; data for any other type is dropped.
                            if (request.refreshType == SearchRequest.REFRESH_TYPE_LOAD) {
                                searchResultsMutableLiveData.setValue(item.data);
                            } else if (request.refreshType == SearchRequest.REFRESH_TYPE_CHANNEL_CHANGE) {
                                searchResultsMutableLiveDataByChannel.setValue(item.data);
                            }
                        }
                    }
                });
    }

    public MutableLiveData<SearchResults> getSearchResults() {
        return searchResultsMutableLiveData;
    }

    public MutableLiveData<SearchResults> getSearchResultsByChannelId() {
        return searchResultsMutableLiveDataByChannel;
    }

    /**
     * Paging path: unlike fetchSearchResults it leaves channelId untouched and publishes to
     * moreSearchResultsMutableLiveData whatever the request's refreshType is.
     */
    public void fetchMoreSearchResults(FragmentActivity activity, SearchRequest request) {
        SearchResultsRepository repository = SearchResultsRepository.provideRepository(activity, SearchResultFetcher.provideFetcher(activity));
        repository.getOnce(request)
                .subscribe(new Action1<DataItem<SearchResults>>() {
                    @Override
                    public void call(DataItem<SearchResults> item) {
                        if (item != null && item.data != null) {
                            moreSearchResultsMutableLiveData.setValue(item.data);
                        }
                    }
                });
    }

    public LiveData<SearchResults> getMoreSearchResults() {
        return moreSearchResultsMutableLiveData;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
