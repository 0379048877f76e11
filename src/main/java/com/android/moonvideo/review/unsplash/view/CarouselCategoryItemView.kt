/*
 * Displays one category as a card. The layout chosen by a subclass is inflated into this frame,
 * and setCarouselItem then fills in the title and loads the cover image through Glide with rounded
 * corners. Subclasses override layoutRes, which is read during init, so it must be a plain getter
 * that needs no subclass state.
 */
package com.android.moonvideo.review.unsplash.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.moonvideo.review.unsplash.model.Category
import com.jaiscool.mvideo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

open class CarouselCategoryItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val titleView: TextView?
    val coverView: ImageView?
    val cornerRadius: Int

    init {
        // A layoutRes of 0 skips inflation, which leaves titleView and coverView null.
        if(layoutRes!=0){
            inflate(context, layoutRes, this)
        }
        titleView = findViewById(R.id.tv_title)
        coverView = findViewById(R.id.iv_cover)
        ColorDrawable(Color.parseColor("#D3D3D3"))
        cornerRadius = resources.getDimension(R.dimen.radius_8).toInt()
    }

    open val layoutRes: Int
        get() = R.layout.carousel_category_item_internal

    open fun setCarouselItem(category: Category) {
        titleView?.text = category.title
        val imageAppLogoBuilder = Glide.with(context).load(category.cover_photo?.urls?.regular)
        imageAppLogoBuilder.placeholder(0)
        imageAppLogoBuilder.transform(RoundedCorners(cornerRadius))
        imageAppLogoBuilder.dontAnimate()
        // This throws if the inflated layout has no iv_cover view.
        imageAppLogoBuilder.into(coverView!!)
    }

    companion object
}
