package com.android.moonvideo.detail.view.layout;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import activity.ActivityChecker;

import le.r_2;

import o5.j_2;

import oe.b;

public class IconSubscriber implements r_2<Drawable> {
    public final StateListDrawable drawable;
    public final String selectedIconUrl;
    public final RadioButton button;
    public final VideoSiteInfoLayout layout;

    public IconSubscriber(VideoSiteInfoLayout layout, StateListDrawable drawable, String selectedIconUrl, RadioButton button) {
        this.layout = layout;
        this.drawable = drawable;
        this.selectedIconUrl = selectedIconUrl;
        this.button = button;
    }

    @Override
    public void onSubscribe(b d) {

    }

    @Override
    public void onNext(final Drawable drawableItem) {
        drawable.addState(new int[]{-android.R.attr.state_checked}, drawableItem);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        if (ActivityChecker.getAlive(layout.activity) != null)
            j_2.a(layout.activity).a(selectedIconUrl).b(new CheckedIconCallback(this));
    }

}
