/*
 * An image row sized from the bound Photo. setPhoto stores the photo, paints the background and
 * starts the Glide load, and onMeasure works out the height from the stored photo.
 */
package com.android.moonvideo.review.unsplash.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Photo;
import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One photo across the list's width, as tall as its width/height ratio asks, in its own colour
 * until the image arrives.
 */
public class RatioPhotoRow extends ImageView {
    public Photo photo;

    public RatioPhotoRow(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
        try {
            // parseColor throws on a null or unreadable colour, and both cases land in the catch,
            // which falls back to light grey.
            setBackgroundColor(Color.parseColor(photo.getColor()));
        } catch (RuntimeException e) {
            setBackgroundColor(Color.LTGRAY);
        }
        // The height depends on the new photo, so a new measure pass is requested.
        requestLayout();
        Glide.with(getContext()).load(photo.getUrls() == null ? null : photo.getUrls().getRegular()).into(this);
    }

    public void setOnImageClickListener(@Nullable Function0<Unit> listener) {
        setOnClickListener(listener == null ? null : v -> listener.invoke());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width scaled by height/width, computed in long so the product doesn't
        // overflow int; for example, width 1080 with a 4000x6000 photo gives 1080*6000/4000 =
        // 1620. With no photo or a non-positive photo width the row is square, and the height spec
        // is ignored.
        int height = photo == null || photo.getWidth() <= 0 ? width : (int) ((long) width * photo.getHeight() / photo.getWidth());
        setMeasuredDimension(width, height);
    }
}
