/*
 * Search screen that keeps one of three fragments visible (hot words, suggestions or results)
 * according to the SearchViewModel's search state. The input box drives the flow: touching it or
 * typing moves the screen toward suggestions, each text change is passed to setSuggest, and the
 * keyboard's search or done action calls setKeyword. A keyword observer writes the view model's
 * keyword back into the box, so a keyword picked elsewhere also shows in it. The current text is
 * mirrored into CommonParams.searchData.
 */
package com.android.moonvideo.search.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.params.CommonParams;
import app.search2.HotWordsFragment;
import app.search2.SearchResultsFragment;
import app.search2.SuggestFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.ads.view.SearchAdContainerLayout;
import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.core.data.PageType;
import com.android.moonvideo.search.viewmodel.SearchViewModel;

@Route(path = "/moon/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public EditText searchInput;

    public ImageView deleteButton;

    public HotWordsFragment homeFragment;

    public SuggestFragment suggestFragment;

    public SearchResultsFragment resultFragment;

    public SearchAdContainerLayout adContainer;

    public SearchViewModel viewModel;

    public static void startSearch(SearchActivity activity, String searchKey) {
        activity.search(searchKey);
    }

    /**
     * The keyword goes to the view model; the activity reacts through its observers rather than
     * changing fragments here.
     */
    public final void search(String searchKey) {
        viewModel.setKeyword(this, searchKey);
    }

    @Override
    public void onClick(View v) {
        // R ids are not constants in this build, so the ids are compared in turn.
        if (v.getId() == R.id.iv_delete) {
            searchInput.setText(null);
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel while results are shown returns to the hot words. In any other state it
            // closes the screen.
            if (viewModel.getSearchStateSync() == SearchViewModel.STATE_SEARCH) {
                viewModel.setSearchState(SearchViewModel.STATE_HOTWORD);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        pageType = PageType.PAGE_TYPE_SEARCH;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        searchInput = findViewById(R.id.et_search);

        deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);

        adContainer = findViewById(R.id.fl_ad_container); // 广告容器

        // All three fragments are created up front but are added to the container only the first
        // time their state is entered.
        homeFragment = HotWordsFragment.newInstance();
        suggestFragment = SuggestFragment.newInstance();
        resultFragment = SearchResultsFragment.newInstance("");

        // state 0 shows the hot words, 1 the suggestions, 2 the results
        viewModel.getSearchState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                // Each branch hides the two other fragments if they are added, then shows the
                // target or adds it on first use. commitAllowingStateLoss lets the switch happen
                // even after the state has been saved.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                switch (state) {

                    case SearchViewModel.STATE_HOTWORD:
                        if (suggestFragment.isAdded()) {
                            fragmentTransaction.hide(suggestFragment);
                        }
                        if (resultFragment.isAdded()) {
                            fragmentTransaction.hide(resultFragment);
                        }

                        if (homeFragment.isAdded()) {
                            fragmentTransaction.show(homeFragment).commitAllowingStateLoss();
                        } else {
                            fragmentTransaction.add(R.id.fl_container, homeFragment).commitAllowingStateLoss();
                        }
                        break;

                    case SearchViewModel.STATE_SUGGEST:
                        if (homeFragment.isAdded()) {
                            fragmentTransaction.hide(homeFragment);
                        }
                        if (resultFragment.isAdded()) {
                            fragmentTransaction.hide(resultFragment);
                        }

                        if (suggestFragment.isAdded()) {
                            fragmentTransaction.show(suggestFragment).commitAllowingStateLoss();
                        } else {
                            fragmentTransaction.add(R.id.fl_container, suggestFragment).commitAllowingStateLoss();
                        }
                        break;

                    case SearchViewModel.STATE_SEARCH:
                        if (homeFragment.isAdded()) {
                            fragmentTransaction.hide(homeFragment);
                        }
                        if (suggestFragment.isAdded()) {
                            fragmentTransaction.hide(suggestFragment);
                        }

                        if (resultFragment.isAdded()) {
                            fragmentTransaction.show(resultFragment).commitAllowingStateLoss();
                        } else {
                            fragmentTransaction.add(R.id.fl_container, resultFragment).commitAllowingStateLoss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.getKeyword().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String keyword) {
                // The text is only replaced when it differs. Calling setText fires the TextWatcher
                // again and moves the cursor, so an unchanged keyword is left alone.
                if (keyword == null || !keyword.equals(searchInput.getText().toString())) {
                    searchInput.setText(keyword);
                    if (keyword != null) {
                        // Puts the cursor after the last character, e.g. at 3 for "abc".
                        searchInput.setSelection(keyword.length());
                    }
                }
            }
        });

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                if (viewModel.getSearchStateSync() == SearchViewModel.STATE_HOTWORD) {
                    viewModel.setSearchState(SearchViewModel.STATE_SUGGEST);
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing while hot words show does not change the state; only a touch leaves that
                // state. In any other state, an edit switches to suggestions.
                if (viewModel.getSearchStateSync() != SearchViewModel.STATE_HOTWORD) {
                    viewModel.setSearchState(SearchViewModel.STATE_SUGGEST);
                }
                viewModel.setSuggest(s.toString());

                if (TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                // Kept in sync on every edit and again in onResume.
                CommonParams.searchData = searchInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Both DONE and SEARCH start a search, and returning true consumes the action.
                    // Other actions return false, so default handling applies.
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEARCH:
                        startSearch(SearchActivity.this, searchInput.getText().toString());
                        return true;
                    default:

                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad container is released before the base class's teardown.
        adContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonParams.searchData = searchInput.getText().toString();
    }
}
