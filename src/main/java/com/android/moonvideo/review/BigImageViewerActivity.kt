/*
 * A full-screen image viewer reached through the /moon/imageviewer route. ARouter fills a
 * thumbnail URL and a full image URL from the intent extras, and BigImageView shows the thumbnail
 * first and then the full image. If either value is missing, the screen closes at once.
 */
package com.android.moonvideo.review

import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.moonvideo.core.BaseActivity
import com.github.piasy.biv.view.BigImageView
import com.jaiscool.mvideo.R
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import kotlin.jvm.JvmField

@Route(path = "/moon/imageviewer")
class BigImageViewerActivity : BaseActivity() {

    @Autowired(name = "thumbnailUrl")
    @JvmField
    var thumbnailUrl: String? = null

    @Autowired(name = "url")
    @JvmField
    var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up on every onCreate, before the layout holding BigImageView is inflated.
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        // This must come before the check below, since it is what fills both URL fields.
        ARouter.getInstance().inject(this)
        // The thumbnail is rejected only when null or empty, while the image URL is also rejected
        // when blank. The early return skips inflating the layout.
        if (thumbnailUrl.isNullOrEmpty() || imageUrl.isNullOrBlank()) {
            finish()
            return
        }
        setContentView(R.layout.activity_big_image_viewer)
        // Uri.parse does no validation, so a malformed string reaches the image loader as is.
        findViewById<BigImageView>(R.id.big_image)!!.showImage(Uri.parse(thumbnailUrl), Uri.parse(imageUrl))
    }
}
