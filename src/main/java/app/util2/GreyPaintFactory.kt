/*
 * Lazily creates an anti-aliased Paint that draws through the shared greyscale filter.
 */
package app.util2

import android.graphics.Paint

private val greyPaint by lazy {
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
        colorFilter = colorFilterGrey
    }
}
