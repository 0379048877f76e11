/*
 * Identifies a photo's author; id must be passed, while username and name default to empty.
 */
package com.android.moonvideo.review.unsplash.model

import com.google.gson.stream.JsonReader
import app.params.JsonModel

data class User(
    val id: String?,
    val username: String? = "",
    val name: String? = ""
) : JsonModel {
    override fun read(reader: JsonReader) {}
}
