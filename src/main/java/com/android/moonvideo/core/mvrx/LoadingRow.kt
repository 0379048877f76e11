/*
 * A frame layout that, when constructed, inflates the loading-more row layout into itself.
 */
package com.android.moonvideo.core.mvrx

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.jaiscool.mvideo.R

class LoadingRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this as the parent makes the inflated views direct children of the row.
        inflate(context, R.layout.row_loading_more_internal, this)
    }
}
