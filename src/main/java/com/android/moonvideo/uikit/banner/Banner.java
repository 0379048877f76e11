/*
 * Page views come from imageLoader, one per entry in images, built by BannerPagerAdapter, and the
 * title and counter follow onPageSelected through showPage. Setup uses chained setters that only
 * store values, followed by start(), which builds a fresh adapter, shows page 0 and schedules
 * turnPage. turnPage reposts itself every delayTime ms. startAutoPlay and stopAutoPlay add and
 * remove it on attach, on detach and around drags, so at most one copy is queued. Titles are
 * matched to images by index.
 */
package com.android.moonvideo.uikit.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.moonvideo.uikit.banner.listener.OnBannerListener;
import com.android.moonvideo.uikit.banner.loader.ImageLoaderInterface;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of images with the current page's title and "n/total" at the bottom. Pages turn by
 * themselves every delayTime ms while the banner is shown, from the last back to the first; a
 * finger on the pager holds them.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public TextView titleView;
    public TextView numIndicator;

    /**
     * Holds any model the image loader accepts; filled with a copy by setImages.
     */
    public List<Object> images = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public ImageLoaderInterface imageLoader;
    public OnBannerListener listener;
    /**
     * Milliseconds between turns, read at each repost, so a change applies from the next wait.
     */
    public int delayTime = 3000;
    public boolean isAutoPlay = true;

    public final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps back to the start; for example, with 4 images page 3 turns to (3+1)%4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                // Reposts only inside the size check, so with 0 or 1 image the loop ends and waits
                // for the next startAutoPlay.
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_banner_internal, this);
        viewPager = findViewById(R.id.bannerViewPager);
        titleView = findViewById(R.id.bannerTitle);
        numIndicator = findViewById(R.id.numIndicator);
        // The banner listens to its own pager so the title and counter follow swipes as well as
        // timed turns.
        viewPager.addOnPageChangeListener(this);
    }

    public Banner setImages(List<?> imageUrls) {
        // Copied, so later edits to the caller's list don't reach the banner; start() must run
        // again to show new images.
        images = new ArrayList<>(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = new ArrayList<>(titles);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /** Shows the pages given so far from the first one; call again after new images. */
    public Banner start() {
        // A fresh adapter makes the pager build every page from the current images; this code has
        // no other way to refresh them.
        viewPager.setAdapter(new BannerPagerAdapter());
        // Sets the title and counter for page 0 before any page change is reported.
        showPage(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Clearing first stops a second call from queuing a second copy, which would turn pages
        // twice as often.
        removeCallbacks(turnPage);
        if (isAutoPlay) {
            postDelayed(turnPage, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turnPage);
    }

    public final void showPage(int position) {
        // If there are fewer titles than images, later pages have no title; with 3 images,
        // position 1 reads "2/3".
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        numIndicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag holds the pages; they turn again once the finger is lifted and the page settles.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            stopAutoPlay();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            startAutoPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning when the banner comes back on screen.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued turn so it doesn't run while the banner is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the page view itself, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // imageLoader must be set before start(), because every page is built here.
            View page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(position), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view, so removing it from the container releases that page.
            container.removeView((View) object);
        }
    }
}
