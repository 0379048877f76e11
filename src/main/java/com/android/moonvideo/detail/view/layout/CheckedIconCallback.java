/*
 * Receives the Glide result for a site's selected icon and finishes the two-state background that
 * IconSubscriber started. It puts the checked-state image into the shared StateListDrawable and
 * applies that drawable to the subscriber's button.
 */
package com.android.moonvideo.detail.view.layout;

import android.graphics.drawable.Drawable;

import com.jaiscool.mvideo.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CheckedIconCallback extends SimpleTarget<Drawable> {
    public final IconSubscriber subscriber;

    public CheckedIconCallback(final IconSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A failed selected icon replaces the whole background with the unknown-site image, so the
        // button never shows the half-built drawable.
        subscriber.button.setBackgroundResource(R.mipmap.ic_siteinfo_unknown);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        subscriber.drawable.addState(new int[]{android.R.attr.state_checked}, resource);
        subscriber.button.setBackground(subscriber.drawable);
    }
}
