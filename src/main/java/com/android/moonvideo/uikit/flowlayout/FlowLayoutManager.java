/*
 * Lays out every adapter item on each pass and scrolls by shifting all attached children.
 * onLayoutChildren wraps the items into rows and stores the content height in totalHeight.
 * scrollVerticallyBy then uses that height to keep scrollOffset between 0 and the part of the
 * content taller than the view.
 */
package com.android.moonvideo.uikit.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in rows, left to right, starting a new row when the next item does not fit
 * the width; the rows scroll vertically. Every item stays attached, which suits short lists such
 * as the hot words.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels the content is scrolled up; layout subtracts it, so a relayout keeps the current
     * scroll position.
     */
    public int scrollOffset;
    /**
     * Full content height, padding included, from the last layout; scrolling stops there.
     */
    public int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every child is detached here and added back below, so each pass rebuilds the whole list
        // in order.
        detachAndScrapAttachedViews(recycler);
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int left = start;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins and decorations count toward the space an item takes in its row.
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item that does not fit goes to the next row, unless it is the row's first.
            if (left + width > end && left > start) {
                left = start;
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top - scrollOffset, left + width, top + height - scrollOffset);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        totalHeight = top + rowHeight + getPaddingBottom();
        // A shorter list than before may leave the old offset past its end.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        if (scrollOffset > maxOffset) {
            // Children move down by the excess: an offset of 200 with a maxOffset of 150 shifts
            // them 50 px down.
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // Clamps the new offset: with offset 90, maxOffset 100 and dy 30, next is 100 and only 10
        // px is consumed, which tells the RecyclerView the edge was reached.
        int next = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = next - scrollOffset;
        scrollOffset = next;
        // Children move against the scroll direction by exactly the amount consumed.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
