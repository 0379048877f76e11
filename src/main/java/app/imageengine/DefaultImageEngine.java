/*
 * Implements the picker's ImageEngine with Glide.
 */
package app.imageengine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.engine.ImageEngine;

/** Thumbnails through Glide, square and cropped to the given size. */
public class DefaultImageEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // override asks Glide for a resize-by-resize bitmap and centerCrop fills it, so a request
        // of 200 gives a 200x200 image whatever the source's shape.
        Glide.with(context).load(uri).override(resize, resize).centerCrop().into(imageView);
    }
}
