/*
 * List row for one suggested keyword: it shows the keyword and, on click, sets it as the
 * SearchViewModel keyword, which starts a search through the activity's keyword observer.
 */
package com.android.moonvideo.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.moonvideo.search.model.KeywordItem;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.search.viewmodel.SearchViewModel;

public class SuggestItemLayout extends FrameLayout {

    public SuggestItemLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SuggestItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SuggestItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TextView titleView;

    public final void init() {
        inflate(getContext(), R.layout.layout_suggest_item_internal, this);

        titleView = findViewById(R.id.tv_title);
    }

    /**
     * Each bind replaces the previous click listener, so a reused row always acts on the item it
     * was last bound to.
     */
    public void bind(final FragmentActivity activity, final SearchViewModel viewModel, final KeywordItem item) {

        titleView.setText(item.keyword);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setKeyword(activity, item.keyword);
            }
        });
    }
}
