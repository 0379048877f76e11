/*
 * Pairs a section id with its title and image source, all nullable.
 */
package com.android.moonvideo.review.model

data class VideoSid(
    val imgsrc: String?,
    val sid: String?,
    val title: String?
)
