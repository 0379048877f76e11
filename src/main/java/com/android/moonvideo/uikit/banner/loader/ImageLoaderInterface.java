/*
 * Contract a banner uses for each page: createImageView builds the page's view once, then
 * displayImage fills that view from the page's path.
 */
package com.android.moonvideo.uikit.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and puts the page's image (path: whatever the banner was
 * given for that page) into it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
