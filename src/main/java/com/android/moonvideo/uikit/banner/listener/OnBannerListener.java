/*
 * Callback a banner uses to report which of its pages was tapped.
 */
package com.android.moonvideo.uikit.banner.listener;

/** A tap on the banner page at position (0-based, in the order the images were given). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
