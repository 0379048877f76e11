/*
 * Holds an app id and secret, both nullable and defaulting to empty strings.
 */
package com.android.moonvideo.mainpage.base.model

data class Lebo(
    val appId: String? = "",
    val appSecret: String? = ""
)
