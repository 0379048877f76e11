/*
 * Holds an app key and secret, both nullable and defaulting to empty strings.
 */
package com.android.moonvideo.mainpage.base.model

data class MobSDK(
    val appKey: String? = "",
    val appSecret: String? = ""
)
