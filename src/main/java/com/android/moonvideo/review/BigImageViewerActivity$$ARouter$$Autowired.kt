/*
 * ARouter's injector for BigImageViewerActivity. When inject is called, it copies the "url" and
 * "thumbnailUrl" string extras from the activity's intent into imageUrl and thumbnailUrl.
 */
package com.android.moonvideo.review

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BigImageViewerActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if anything other than BigImageViewerActivity is passed in.
        val target = `object` as BigImageViewerActivity
        // A missing extra leaves the field null, which onCreate treats as a reason to finish.
        target.imageUrl = target.intent.getStringExtra("url")
        target.thumbnailUrl = target.intent.getStringExtra("thumbnailUrl")
    }
}
