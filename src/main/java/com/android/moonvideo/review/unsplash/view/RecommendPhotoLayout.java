/*
 * Header card for a photo list: the constructor inflates its inner layout into itself and keeps
 * the cover and title views, and setPhoto fills them from a Photo.
 */
package com.android.moonvideo.review.unsplash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Photo;
import com.bumptech.glide.Glide;
import com.jaiscool.mvideo.R;

/** The recommended photo over the list, with its author's name. */
public class RecommendPhotoLayout extends FrameLayout {
    public ImageView imageView;
    public TextView authorView;

    public RecommendPhotoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_recommend_photo_internal, this);
        imageView = findViewById(R.id.iv_cover);
        authorView = findViewById(R.id.tv_title);
    }

    public void setPhoto(Photo photo) {
        // A photo without a user leaves the title empty rather than failing.
        authorView.setText(photo.getUser() == null ? null : photo.getUser().getName());
        // A photo without urls gives Glide a null model, so no image is fetched.
        Glide.with(getContext()).load(photo.getUrls() == null ? null : photo.getUrls().getRegular()).into(imageView);
    }
}
