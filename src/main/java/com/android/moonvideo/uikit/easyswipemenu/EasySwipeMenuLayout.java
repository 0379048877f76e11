/*
 * Moves the row itself, through scrollX, between 0 (closed) and the menu's width (open), with the
 * children laid side by side. Touches pass through onInterceptTouchEvent, which records the down
 * point and claims the gesture once a sideways move passes the touch slop. They then reach
 * onTouchEvent, which follows the finger and on release starts a Scroller animation that
 * computeScroll plays frame by frame. Every smoothScrollTo writes the shared static stateCache
 * before the animation begins.
 */
package com.android.moonvideo.uikit.easyswipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row whose first child is the content and whose next child is a menu kept off the right edge;
 * swiping the row to the left reveals the menu, and on release the row settles open when more than
 * half of the menu shows, closed otherwise. Each direction can be switched off. Where the last
 * row settled is kept for all rows (getStateCache), so a list can tell that a menu stands open.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    public boolean canLeftSwipe = true;
    public boolean canRightSwipe = true;
    /**
     * Drives the settle animation; computeScroll reads its position on each frame.
     */
    public final Scroller scroller;
    /**
     * Smallest sideways travel, in pixels, before a move counts as a swipe, taken from the
     * system's scaled touch slop.
     */
    public final int touchSlop;
    /**
     * Where the gesture went down; the drag test measures total travel from here, not the step
     * since the last move.
     */
    public float downX;
    public float downY;
    /**
     * X of the previous move, so each move scrolls by the finger's step since then.
     */
    public float lastX;
    /**
     * True from a recognised swipe until up or cancel; onInterceptTouchEvent returns it to take
     * the gesture from the children.
     */
    public boolean dragging;
    /**
     * Static, so one value is shared by every row in the process: the target of the latest
     * smoothScrollTo on any row, not the state of one given row.
     */
    public static State stateCache;

    public static State getStateCache() {
        return stateCache;
    }

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    public void closeMenu() {
        smoothScrollTo(0);
    }

    /**
     * Width of the second child, or 0 when there is no menu; this is the largest scrollX the row
     * allows.
     */
    public int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the row's full width so it covers the row when closed; its
            // height becomes the row's height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menus may be at most as wide as the row and get exactly the content's height, so
            // they line up with it.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit one after another from x = 0: with a 300 px row and a 120 px menu, the
            // menu spans 300 to 420 and stays off screen until scrollX rises toward 120.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any old drag and starts both reference points at the touch.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragOnSwipe(ev);
                break;
        }
        // Returning true takes the rest of the gesture away from the child that got the down.
        return dragging;
    }

    /**
     * A move that goes sideways further than the touch slop starts a drag; it is checked on both
     * paths, as moves reach onTouchEvent without onInterceptTouchEvent when no child took the down.
     */
    private void startDragOnSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && canLeftSwipe && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // Stops a scrolling parent, such as a list, from taking the gesture once the row is
            // swiping.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragOnSwipe(ev);
                if (dragging) {
                    // Moving the finger left makes lastX minus the new x positive, so scrollX
                    // rises: scrollX 40 and a 15 px step left give 55, which is then clamped to
                    // 0..menuWidth().
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles at the nearer end: with a 120 px menu, a release at 61 opens fully
                    // and a release at 60 closes.
                    smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                    dragging = false;
                }
                return true;
        }
        // Consumes even the down, so the rest of a gesture that no child took still arrives here.
        return true;
    }

    public final void smoothScrollTo(int x) {
        // Records where the row is heading, set before the animation ends.
        stateCache = x > 0 ? State.LEFTOPEN : State.CLOSE;
        // Animates from the current scrollX over the remaining distance, using the Scroller's
        // default duration.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Each invalidate asks for another frame, until the Scroller reports it is done.
            invalidate();
        }
    }
}
