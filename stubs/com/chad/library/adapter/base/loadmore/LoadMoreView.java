// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project
// because the real library isn't served here. Only the members the app calls, plus the two
// public helpers the adapter (another package) needs: createView and showStatus.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describes the load-more footer: a layout holding a loading, a fail and an end sub-view. A layout
 * id of 0 gives an empty footer (nothing shown); a sub-view id of 0 means "no such view".
 */
public abstract class LoadMoreView {
    /** Idle: the next bind of the last row asks for more. Shows the loading sub-view. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Builds the footer content. Subclasses without a layout resource may override this. */
    public View createView(ViewGroup parent) {
        int layoutId = getLayoutId();
        // The library inflates this id as given, so 0 fails there; here it yields a zero-height
        // blank view.
        if (layoutId == 0) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return empty;
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** Shows the sub-view for status inside content (built by createView) and hides the others. */
    public void showStatus(View content, int status) {
        // Unlike the library's LoadMoreView, which hides all three sub-views in STATUS_DEFAULT,
        // this shows the loading one.
        boolean loading = status == STATUS_DEFAULT || status == STATUS_LOADING;
        setVisible(content, getLoadingViewId(), loading);
        setVisible(content, getLoadFailViewId(), status == STATUS_FAIL);
        setVisible(content, getLoadEndViewId(), status == STATUS_END);
    }

    private static void setVisible(View content, int id, boolean visible) {
        if (id == 0) {
            return;
        }
        View view = content.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
