/*
 * A routed activity that plays one video. ARouter injection copies the url and title from the
 * intent extras. A player fragment built from those two values is then placed in the container.
 */
package com.android.moonvideo.detail.view

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.moonvideo.core.BaseActivity

import com.jaiscool.mvideo.R

import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

import app.detail.ui.VideoPlayFragment

@Route(path = "/moon/videoplay")
class VideoPlayActivity : BaseActivity() {
    //视频地址
    @Autowired(name = "url")
    @JvmField
    var videoUrl: String? = null

    //视频标题
    @Autowired(name = "videoTitle")
    @JvmField
    var videoTitle: String? = null

    /**
     * The player fragment is added on first creation only; after recreation the restored one is
     * kept.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fragment is built, otherwise videoUrl and videoTitle are still null
        // when passed to newInstance.
        ARouter.getInstance().inject(this) //依赖注入
        setContentView(R.layout.activity_video_play)

        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add proceed even if the activity state was already
            // saved, instead of throwing.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, VideoPlayFragment.newInstance(videoUrl, videoTitle))
                .commitAllowingStateLoss()
        }
    }
}
