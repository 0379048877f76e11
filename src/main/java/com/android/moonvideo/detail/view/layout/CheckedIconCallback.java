package com.android.moonvideo.detail.view.layout;

import android.graphics.drawable.Drawable;

import com.jaiscool.mvideo.R;

import app.drawable.b;

import o6.c_2;

import p6.g_2;

public class CheckedIconCallback extends g_2<b> {
    public final IconSubscriber subscriber;

    public CheckedIconCallback(final IconSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
        subscriber.button.setBackgroundResource(R.mipmap.ic_siteinfo_unknown);
    }

    @Override
    public void a(b resource, c_2<? super b> transition) {
        subscriber.drawable.addState(new int[]{android.R.attr.state_checked}, resource);
        subscriber.button.setBackground(subscriber.drawable);
    }
}
