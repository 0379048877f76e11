/*
 * Describes a photo with its size, author, image links and color; omitted user, urls and color get
 * empty-valued defaults.
 */
package com.android.moonvideo.review.unsplash.model

import com.google.gson.stream.JsonReader
import app.params.JsonModel

data class Photo(
    val id: String?,
    val width: Int,
    val height: Int,
    val user: User? = User(""),
    val urls: Urls? = Urls(),
    val color: String? = ""
) : JsonModel {
    override fun read(reader: JsonReader) {}
}
