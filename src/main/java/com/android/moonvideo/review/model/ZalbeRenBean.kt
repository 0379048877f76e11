/*
 * Bundles a home section id with video and section lists, where lists and elements may be null.
 */
package com.android.moonvideo.review.model

data class ZalbeRenBean(
    val videoHomeSid: String?,
    val videoList: List<Video?>?,
    val videoSidList: List<VideoSid?>?
)
