/*
 * A GSYVideoPlayer subclass that adds one ImageView as a cover. init builds it, loadCoverImage
 * fills it, and setStateAndUi shows or hides it on every state change.
 */
package com.android.moonvideo.review.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A list row's player: the standard player with a cover image over the video, shown until the
 * video plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    /**
     * Set in init rather than where it is declared; a field initializer runs after the super
     * constructor and would replace anything set there.
     */
    public ImageView coverImage;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Over the video's surface, under the player's bars.
        addView(coverImage, indexOfChild(mTextureViewContainer) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the image at url as the cover, and the drawable res while it loads or if it fails. */
    public void loadCoverImage(String url, int res) {
        Glide.with(getContext()).load(url).placeholder(res).error(res).into(coverImage);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Checked on every state change, so the cover comes back whenever isInPlayingState turns
        // false and hides as soon as it turns true.
        coverImage.setVisibility(isInPlayingState() ? GONE : VISIBLE);
    }
}
