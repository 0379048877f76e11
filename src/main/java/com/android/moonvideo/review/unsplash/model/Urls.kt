/*
 * Holds five size variants of one image's links, each nullable and defaulting to an empty string.
 */
package com.android.moonvideo.review.unsplash.model

import com.google.gson.stream.JsonReader
import app.params.JsonModel

data class Urls(
    val raw: String? = "",
    val full: String? = "",
    val regular: String? = "",
    val small: String? = "",
    val thumb: String? = ""
) : JsonModel {
    override fun read(reader: JsonReader) {}
}
