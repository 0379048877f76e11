/*
 * A FrameLayout subclass with no behaviour of its own; its four constructors pass straight to
 * FrameLayout, so it can be built in code or inflated from layouts with or without a style.
 */
package com.android.moonvideo.uikit.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ui kit's frame for cards and ad slots; subclasses size themselves (an ad slot sets its
 * height from the screen width once an ad is shown).
 */
public class RatioFrameLayout extends FrameLayout {

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relies on the four-argument FrameLayout constructor, which exists from API 21.
     */
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
