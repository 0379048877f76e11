/*
 * Shows casting controls over the video detail screen, driven by ProjectionEvent messages from the
 * default EventBus while the view is attached. A connected event shows the device name, the
 * selected resolution and a playing tip. A stop event shows an end tip, then hides the view after
 * one second. Both stopping and closing repost the view model's urlItems to its live data, so
 * observers refresh the URL list. The close button stops playback through LelinkSourceSDK, and the
 * change-device button opens the picker. Tapping the definition name opens a bottom-sheet
 * resolution selector that updates the shared VideoDetailViewModel.
 */
package com.android.moonvideo.detail.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.projection.FullWidthBottomSheetDialog
import app.projection.ProjectionUtils
import com.android.moonvideo.core.BaseActivity
import com.android.moonvideo.detail.view.VideoDetailActivity
import com.jaiscool.mvideo.R as MoonR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.jaiscool.mvideo.R
import detail.VideoDetailViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import player.ProjectionManager
import org.greenrobot.eventbus.ThreadMode

class VideoProjectionLayout : ConstraintLayout {
    private var videoDetailViewModel: VideoDetailViewModel? = null

    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init()
    }

    /**
     * Registration is paired with onDetachedFromWindow, so events arrive only while the view is in
     * a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets this handler change views and visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProjection(event: ProjectionEvent) {
        if (event.type == ProjectionEvent.TYPE_STOP) {
            val playTip = findViewById<TextView>(MoonR.id.playTip)!!
            playTip.text = resources.getString(R.string.moon_detail_play_end)
            // The 1000 ms delay keeps the end tip visible before the view hides and the URL list
            // is reposted.
            postDelayed({
                videoDetailViewModel?.urlItemsListLiveData?.postValue(videoDetailViewModel?.urlItems)
                visibility = GONE
            }, 1000)
        } else if (event.type == ProjectionEvent.TYPE_CONNECTED) {
            // Calls ProjectionManager.releaseCurrent() before the projection controls become
            // visible.
            ProjectionManager.releaseCurrent()
            visibility = VISIBLE
            val deviceName = findViewById<TextView>(MoonR.id.deviceName)!!
            deviceName.text = event.message
            val definitionName = findViewById<TextView>(MoonR.id.definitionName)!!
            // Falls back to the generic definition label when no resolution has been selected.
            definitionName.text = videoDetailViewModel?.selectedResolution?.desc ?: resources.getString(R.string.moon_detail_definition)
            val playTip = findViewById<TextView>(MoonR.id.playTip)!!
            playTip.text = resources.getString(R.string.moon_detail_playing)
        }
    }

    private fun init() {
        View.inflate(context, R.layout.layout_projection_internal, this)
        // The context must be a BaseActivity, and this view shares the activity-scoped view model
        // with other views on the screen.
        videoDetailViewModel = ViewModelProviders.of((context as BaseActivity)).get(VideoDetailViewModel::class.java)
        val closeProjection = findViewById<TextView>(MoonR.id.closeProjection)!!
        // Closing mirrors the stop event without the delay: it stops playback on the SDK, hides
        // the view and reposts urlItems.
        closeProjection.setOnClickListener {
            LelinkSourceSDK.getInstance().stopPlay()
            visibility = GONE
            videoDetailViewModel?.urlItemsListLiveData?.postValue(videoDetailViewModel?.urlItems)
        }

        val changeDevice = findViewById<TextView>(MoonR.id.changeDevice)!!
        changeDevice.setOnClickListener {
            // The picker opens only when the host is a VideoDetailActivity; otherwise the tap does
            // nothing.
            if (context is VideoDetailActivity) {
                ProjectionUtils.showPicker((context as VideoDetailActivity))
            }
        }

        val definitionName = findViewById<TextView>(MoonR.id.definitionName)!!
        definitionName.setOnClickListener { showDefinitionSelector() }
    }

    /**
     * Fills a dark-themed VideoDefinitionLayout with the view model's resolutions and shows it in
     * a full-width bottom sheet that opens fully expanded.
     */
    private fun showDefinitionSelector() {
        val definitionLayout = VideoDefinitionLayout(context)
        definitionLayout.darkTheme = true
        definitionLayout.setTitleText(resources.getString(R.string.detail_definition_select))
        definitionLayout.setData(videoDetailViewModel?.resolutions)
        val dialog = FullWidthBottomSheetDialog(context)
        dialog.setContentView(definitionLayout)
        val bottomSheetBehavior = dialog.behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
        definitionLayout.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            // size is 0 when the view model or its list is null, so every tapped position is
            // ignored in that case.
            val size = if (videoDetailViewModel != null && videoDetailViewModel?.resolutions != null) videoDetailViewModel?.resolutions?.size else 0
            if (position < size!!) {
                // This makes the tapped index the only default; for example, with three
                // resolutions and position 1, entry 1 gets isDefault true and entries 0 and 2 get
                // false.
                for (i in 0 until videoDetailViewModel?.resolutions?.size!!) {
                    val resolution = videoDetailViewModel?.resolutions!![i]
                    if (position == i) {
                        resolution.isDefault = true
                        videoDetailViewModel?.selectedResolution = resolution
                    } else {
                        resolution.isDefault = false
                    }
                }
                // The chosen resolution and the current urlItems are passed to
                // ProjectionUtils.selectResolution only when a selection exists.
                if (videoDetailViewModel?.selectedResolution != null) {
                    ProjectionUtils.selectResolution(context, videoDetailViewModel!!.urlItems, videoDetailViewModel!!.selectedResolution!!, videoDetailViewModel!!, null)
                }
                val definitionName1 = findViewById<TextView>(MoonR.id.definitionName)!!
                definitionName1.text = videoDetailViewModel?.selectedResolution?.desc ?: resources.getString(R.string.moon_detail_definition)
            }
        }
    }

    /**
     * message holds the text shown as the device name when type is TYPE_CONNECTED.
     */
    class ProjectionEvent(val message: String, val type: Int) {
        companion object {
            const val TYPE_CONNECTED = 1
            const val TYPE_STOP = 0
        }
    }
}
