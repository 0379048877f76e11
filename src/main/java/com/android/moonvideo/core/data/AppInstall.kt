package com.android.moonvideo.core.data

import java.io.Serializable

/**
 * @Description: 顶级response  data kt实体
 */
data class AppInstall(
    val code: Int = 0,
    val collection: Boolean = false,
    val `data`: Data? = null,
    val dataType: String? = "",
    val message: String? = "",
    val timestamp: Long = 0
):Serializable
