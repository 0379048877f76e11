/*
 * Gives the category row its own Epoxy carousel type.
 */
package com.android.moonvideo.review.unsplash.view

import android.content.Context
import com.airbnb.epoxy.Carousel

class CategoryCarousel(context: Context?) : Carousel(context)
