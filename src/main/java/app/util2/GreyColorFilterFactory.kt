/*
 * Lazily builds one shared colour filter with zero saturation, so anything drawn through it
 * appears in greyscale.
 */
package app.util2

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter

internal val colorFilterLazy = lazy {
    ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
}
