/*
 * Holds one category's id, title and cover photo; cover_photo defaults to an empty CoverPhoto when
 * omitted.
 */
package com.android.moonvideo.review.unsplash.model

import com.google.gson.stream.JsonReader
import app.params.JsonModel

data class Category(
    val id: String?,
    val title: String?,
    val cover_photo: CoverPhoto? = CoverPhoto()
) : JsonModel {
    override fun read(reader: JsonReader) {}
}
