/*
 * Acts as an empty carousel placeholder: layoutRes 0 skips inflation, and the empty
 * setCarouselItem avoids the parent's non-null cover view assertion.
 */
package com.android.moonvideo.review.unsplash.view

import android.content.Context
import android.util.AttributeSet
import com.android.moonvideo.review.unsplash.model.Category

class CarouselLoadMore @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CarouselCategoryItemView(context, attrs, defStyleAttr) {

    override val layoutRes: Int
        get() = 0

    override fun setCarouselItem(category: Category) {}
}
