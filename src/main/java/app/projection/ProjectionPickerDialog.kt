/*
 * A bottom-sheet dialog for choosing a device to cast the current video to. Showing it starts
 * device discovery through ProjectionUtils, and dismissing it stops discovery. onCreate registers
 * ProjectionAdapter both as the list adapter and as the browse callback, so the devices found
 * appear in the list. Tapping a device fills a DownloadRequestExtra from the host activity, stores
 * it as ProjectionUtils.pendingCast, picks a URL, passes that URL and the device to castToDevice,
 * and then closes the dialog.
 */
package app.projection

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.core.BaseActivity
import com.android.moonvideo.core.offline.DownloadRequestExtra
import com.android.moonvideo.detail.view.VideoDetailActivity
import com.android.moonvideo.offline.OfflineVideoDetailActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import app.server.MyServer
import com.jaiscool.mvideo.R
import devicelist.ProjectionAdapter

class ProjectionPickerDialog(val detailActivity: BaseActivity) : BottomSheetDialog(detailActivity) {

    val adapter = ProjectionAdapter(context)

    /**
     * super.show() runs onCreate on the first show, so the adapter and callback are already wired
     * before browsing starts.
     */
    override fun show() {
        super.show()
        ProjectionUtils.startBrowse()
    }

    /**
     * Both the cancel button and startProjection close through here, so browsing stops after
     * either one.
     */
    override fun dismiss() {
        super.dismiss()
        ProjectionUtils.stopBrowse()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_projection)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        ProjectionUtils.setBrowseCallback(adapter)
        adapter.setOnItemClickListener(object : ProjectionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, info: LelinkServiceInfo) {
                startProjection(info)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(context)
        findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            dismiss()
        }
        // The width is three quarters of MoonVideoApp.screenWidth; for example, 1080 pixels gives
        // 810. The height of -1 is MATCH_PARENT.
        window?.setLayout((MoonVideoApp.screenWidth * 0.75f).toInt(), -1)
    }

    fun startProjection(info: LelinkServiceInfo) {
        val feedItem = DownloadRequestExtra()
        val url: String = when (detailActivity) {
            is VideoDetailActivity -> {
                val item1 = ProjectionUtils.currentUrlItem
                // The item's own url is used only when its priority is 0. A null currentUrlItem
                // yields a null priority, so it falls through to the local server URL.
                val url = if (item1?.priority == 0) { item1?.url } else { MyServer.getLocalServerUrl() }
                feedItem.videoId = detailActivity.videoId
                feedItem.videoType = detailActivity.videoType
                // pendingCast is stored before castToDevice is called.
                ProjectionUtils.pendingCast = feedItem
                // A null URL is passed on as an empty string.
                url ?: ""
            }
            is OfflineVideoDetailActivity -> {
                feedItem.videoId = detailActivity.videoId
                feedItem.videoType = detailActivity.videoType
                ProjectionUtils.pendingCast = feedItem
                // Offline playback casts the activity's own mVideoUrl directly.
                detailActivity.mVideoUrl
            }
            else -> {
                ""
            }
        }
        ProjectionUtils.castToDevice(url, info)
        dismiss()
    }

    /**
     * Forces the sheet fully open on each start, instead of the default collapsed peek height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = behavior
        dialog.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
