package app.photopicker.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间隔线：设置GridLayoutManager的间隔
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// item position
        int column = position % spanCount;// item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the left/right offsets by column are 30/10, 20/20
            // and 10/30. Every gap and both outer edges are 30, and each cell loses 40 px, so the
            // widths stay equal.
            outRect.left = spacing - column * spacing / spanCount;// spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;// (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) {// top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;// item bottom

        } else {
            // With spanCount 3 and spacing 30, the offsets are 0/20, 10/10 and 20/0. The inner
            // gaps are 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;// column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;// spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Only rows after the first get top spacing, so nothing sits above the first row.
            if (position >= spanCount) {
                outRect.top = spacing;// item top
            }
        }
    }
}
