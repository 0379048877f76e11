// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project
// because the real library isn't served here. Default footer for adapters whose code sets a
// load-more listener but no LoadMoreView (e.g. SubChannelFragment, SearchResultsFragment). There is
// no layout resource for it here, so the views are built in code.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public int getLayoutId() {
        // Returns 0, where the library's SimpleLoadMoreView returns its bundled footer layout; the
        // footer here exists only through the createView override below.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        int size = (int) (24 * parent.getResources().getDisplayMetrics().density);
        root.addView(loading, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        root.addView(text(root, FAIL_ID, "加载失败，点击重试"), centered());
        root.addView(text(root, END_ID, "没有更多数据了"), centered());
        return root;
    }

    private static TextView text(ViewGroup root, int id, String value) {
        TextView view = new TextView(root.getContext());
        view.setId(id);
        view.setText(value);
        view.setVisibility(View.GONE);
        return view;
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
