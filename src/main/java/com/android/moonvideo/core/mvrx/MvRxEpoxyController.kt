/*
 * An async Epoxy controller that builds its models by running a lambda with the controller as
 * receiver.
 */
package com.android.moonvideo.core.mvrx

import com.airbnb.epoxy.AsyncEpoxyController

import com.airbnb.epoxy.EpoxyController

/**
 * 基于AsyncEpoxyController，构建模型时交给 buildModelsCallback 处理
 */
open class MvRxEpoxyController(
    val buildModelsCallback: EpoxyController.() -> Unit = {}
) : AsyncEpoxyController() {

    override fun buildModels() {
        // The default empty lambda adds no models.
        buildModelsCallback()
    }
}
