/*
 * Holds the apuid string that sits inside an AppInstall response's data.
 */
package com.android.moonvideo.core.data

import java.io.Serializable

data class Data(
    val apuid: String? = ""
): Serializable
