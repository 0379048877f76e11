/*
 * Base loader whose banner pages are plain ImageViews scaled with center crop, so each image fills
 * the whole page and any overflow on the long side is cut off.
 */
package com.android.moonvideo.uikit.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * A banner page that is a plain cropped ImageView; subclasses load the image into it.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
