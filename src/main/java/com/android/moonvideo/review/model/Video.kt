/*
 * Holds one video's metadata, playback URLs, counters and topic details as an immutable value, and
 * exposes it to a multi-type list adapter through MultiItemEntity.
 */
package com.android.moonvideo.review.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Video(
    val commentStatus: Int,
    val cover: String?,
    val description: String?,
    val downTimes: Int,
    val length: Int,
    val m3u8Hd_url: Any?,
    val m3u8_url: String?,
    val mp4Hd_url: Any?,
    val mp4_url: String?,
    val playCount: Int,
    val playersize: Int,
    val ptime: String?,
    val replyBoard: String?,
    val replyCount: Int,
    val replyid: String?,
    val sectiontitle: String?,
    val sizeHD: Int,
    val sizeSD: Int,
    val sizeSHD: Int,
    val title: String?,
    val topicDesc: String?,
    val topicImg: String?,
    val topicName: String?,
    val topicSid: String?,
    val upTimes: Int,
    val vid: String?,
    val videosource: String?,
    val votecount: Int
) : MultiItemEntity {
    /**
     * Returns the constant 0, so every Video reports the same item view type to the adapter.
     */
    override fun getItemType(): Int = 0
}
