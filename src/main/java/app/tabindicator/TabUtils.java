/*
 * A null view counts as zero, and start and end swap sides under a right-to-left layout direction.
 */
package app.tabindicator;

import android.view.View;
import android.view.ViewGroup;

/** Edges of a tab view in its parent, honouring right-to-left layouts. */
public class TabUtils {

    public static boolean isLayoutRtl(View v) {
        return v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getWidth(View v) {
        return v == null ? 0 : v.getWidth();
    }

    public static int getStart(View v) {
        return getStart(v, false);
    }

    /** The start edge, inside the padding when withoutPadding is set. */
    public static int getStart(View v, boolean withoutPadding) {
        if (v == null) {
            return 0;
        }
        // For left 100, right 300, and padding 10 left and 20 right: left-to-right, the start is
        // 100, or 110 inside the padding; right-to-left, it is 300, or 280.
        if (isLayoutRtl(v)) {
            return withoutPadding ? v.getRight() - v.getPaddingRight() : v.getRight();
        }
        return withoutPadding ? v.getLeft() + v.getPaddingLeft() : v.getLeft();
    }

    public static int getEnd(View v) {
        return getEnd(v, false);
    }

    public static int getEnd(View v, boolean withoutPadding) {
        if (v == null) {
            return 0;
        }
        // This mirrors getStart: with the same numbers the end is 300 or 280 left-to-right, and
        // 100 or 110 right-to-left.
        if (isLayoutRtl(v)) {
            return withoutPadding ? v.getLeft() + v.getPaddingLeft() : v.getLeft();
        }
        return withoutPadding ? v.getRight() - v.getPaddingRight() : v.getRight();
    }

    public static int getMarginEnd(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Layout params without margins give 0. MarginLayoutParams resolves the end margin for the
        // layout direction.
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).getMarginEnd() : 0;
    }
}
