/*
 * Collects a site's normal icon from an RxJava stream and then starts loading its selected icon.
 * onNext adds each emitted drawable as the unchecked state of the shared StateListDrawable.
 * onComplete hands this object to a CheckedIconCallback, which adds the checked state and sets the
 * button background, so the button gets no new background until both icons arrive.
 */
package com.android.moonvideo.detail.view.layout;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import activity.ActivityChecker;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class IconSubscriber implements Observer<Drawable> {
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
    public void onSubscribe(Disposable d) {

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
        // The selected icon is requested only if ActivityChecker.getAlive returns non-null for the
        // layout's activity. Otherwise the drawable keeps only its unchecked state and is never
        // applied.
        if (ActivityChecker.getAlive(layout.activity) != null)
            Glide.with(layout.activity).load(selectedIconUrl).into(new CheckedIconCallback(this));
    }

}
