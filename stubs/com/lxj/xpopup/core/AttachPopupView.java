// Stand-in for XPopup (com.lxj.xpopup), written for this project because the real library isn't
// served here. Only what the app calls: onCreate(), show() and dismiss(), plus the anchor that
// XPopup.Builder.atView(..) hands over.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup shown in a PopupWindow just below an anchor view. The content of getImplLayoutId() is
 * inflated into this view on the first show, then onCreate() runs once.
 */
public abstract class AttachPopupView extends FrameLayout {
    private View atView;
    private PopupWindow window;

    public AttachPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** The view the popup attaches below. */
    public void setAtView(View view) {
        atView = view;
    }

    /** Shows the popup below the anchor; does nothing if it is already showing. */
    public void show() {
        if (atView == null) {
            throw new IllegalStateException("AttachPopupView: no anchor view, call setAtView first");
        }
        if (window == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!window.isShowing()) {
            // This always drops below the anchor, in a PopupWindow without animation. XPopup's own
            // AttachPopupView opens above the anchor when there is too little room below.
            window.showAsDropDown(atView);
            // Lay the content out at once, so its views (e.g. a RecyclerView's rows) exist when
            // show() returns; the window's own layout pass follows as usual.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /** Dismisses the popup if it is showing. */
    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
