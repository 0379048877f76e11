/*
 * Loads banner images with Glide: for a BannerItem it fetches the item's URL into the given
 * ImageView, and any other path object is ignored, leaving the view as it was.
 */
package com.android.moonvideo.core;

import android.content.Context;
import android.widget.ImageView;

import app.params.BannerItem;

import com.android.moonvideo.uikit.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;

public class GlideBannerImageLoader extends ImageLoader
{

	@Override
	public void displayImage(final Context context, final Object path, final ImageView imageView)
	{
		if(path instanceof BannerItem) {
			Glide.with(context).load(((BannerItem) path).getUrl()).into(imageView);
		}
	}
}
