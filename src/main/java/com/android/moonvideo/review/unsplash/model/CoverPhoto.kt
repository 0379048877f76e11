/*
 * Wraps the Urls of a cover image, defaulting to empty strings.
 */
package com.android.moonvideo.review.unsplash.model

import com.google.gson.stream.JsonReader
import app.params.JsonModel

data class CoverPhoto(val urls: Urls? = Urls()) : JsonModel {
    override fun read(reader: JsonReader) {}
}
