/*
 * Adds even spacing around the items of a grid laid out in mSpanCount columns. The column comes
 * from the adapter position modulo the span count. The horizontal spacing is split so that the gap
 * between any two neighbouring cells always adds up to mSpacing. With mIncludeEdge, the outer
 * edges also get full spacing, the first row gets a top inset and every row gets a bottom inset.
 * Without it, only rows after the first get a top inset.
 */
package com.android.moonvideo.photopicker.internal.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MediaGridInset extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    /**
     * spanCount must be non-zero, because every offset is divided by it.
     */
    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % mSpanCount; // item column

        if (mIncludeEdge) {
            // Multiplying before the integer division keeps neighbouring gaps exact. For example,
            // with spacing 10 and 3 columns, column 0 gets left 10 and right 3, column 1 gets 7
            // and 6, and column 2 gets 4 and 10, so each inner gap is 3+7 or 6+4, which is 10.
            outRect.left = mSpacing - column * mSpacing / mSpanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * mSpacing / mSpanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < mSpanCount) { // top edge
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing; // item bottom
        } else {
            // With spacing 10 and 3 columns, this gives left/right insets of 0/7, 3/4 and 6/0, so
            // the outer edges stay flush.
            outRect.left = column * mSpacing / mSpanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= mSpanCount) {
                outRect.top = mSpacing; // item top
            }
        }
    }
}
