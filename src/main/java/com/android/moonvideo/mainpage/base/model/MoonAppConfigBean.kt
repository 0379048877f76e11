/*
 * Holds the app configuration returned by the conf endpoint. It can check whether enough fields
 * are set to be usable, and it can turn the raw domain entries into URLs that carry a scheme.
 */
package com.android.moonvideo.mainpage.base.model

data class MoonAppConfigBean (
    val bugly: String?,
    val domains: List<String>?,
    val lebo: Lebo?,
    val umeng: String?,
    val amap: String?,
    val mob: MobSDK?
) {
    // Legal when all SDK keys are present or at least one domain is configured
    fun isLegal(): Boolean {
        // Only bugly, umeng and both lebo fields count here; amap and mob are not checked.
        val a = bugly.isNullOrEmpty().not() && umeng.isNullOrEmpty().not() && lebo?.appId.isNullOrEmpty().not() && lebo?.appSecret.isNullOrEmpty().not()
        val b = domains.isNullOrEmpty().not()
        return a || b
    }

    /**
     * A null domains list gives an empty result. Empty entries are dropped, but a blank entry such
     * as "  " is kept and prefixed.
     */
    fun getRightDomains(): List<String> {
        val domains = mutableListOf<String>()
        this.domains?.forEach {
            if (it.isNotEmpty()) {
                if (it.startsWith("http://", true) || it.startsWith("https://", true)) {
                    domains.add(it)
                } else {
                    domains.add("http://${it}")
                }
            }
        }
        return domains
    }
}
