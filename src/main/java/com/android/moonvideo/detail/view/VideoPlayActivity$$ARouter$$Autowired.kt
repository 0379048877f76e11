/*
 * Fills VideoPlayActivity's url and title fields from the string extras of its launching intent
 * when ARouter injection runs.
 */
package com.android.moonvideo.detail.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `VideoPlayActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if any other type is passed in; extras that are missing leave
        // the fields null.
        target as VideoPlayActivity
        target.videoUrl = target.intent.getStringExtra("url")
        target.videoTitle = target.intent.getStringExtra("videoTitle")
    }
}
