/*
 * Shows a radio group of page or year choices for a video's detail and reloads that detail when
 * the choice changes. Each radio button carries a PageInfo tag. onCheckedChanged turns that tag
 * into a Filter and passes it to the VideoDetailViewModel that init obtains from the host
 * activity. mDetailInfo must be set before a selection fires, because its currentSiteId is read
 * with a non-null assertion.
 */
package com.android.moonvideo.detail.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.analyze.Filter
import app.util.SystemUtils
import com.android.moonvideo.detail.model.DetailInfo
import com.jaiscool.mvideo.R
import detail.VideoDetailViewModel
import java.util.HashMap

class VideoPageInfoLayout2 : FrameLayout, RadioGroup.OnCheckedChangeListener {

    var activity: FragmentActivity? = null
    var viewModel: VideoDetailViewModel? = null

    private var vodId = 0
    private var vodName: String? = null

    var mDetailInfo: DetailInfo? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr){
        init()
    }

    /**
     * The context must be a FragmentActivity or the cast throws, and the view model is scoped to
     * that activity, so other views that obtain it the same way share one instance.
     */
    fun init() {
        activity = context as FragmentActivity
        viewModel = ViewModelProviders.of(activity!!)[VideoDetailViewModel::class.java]

        val dp15 = SystemUtils.dpToPx(context, 15f)
        val playPageItemWidth = SystemUtils.dpToPx(context, 70f)

        View.inflate(context, R.layout.detail_layout_video_page_info, this)
        findViewById<RadioGroup>(R.id.filter_parent)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // This looks up the button the group reports as checked; its tag must be a PageInfo or the
        // cast below throws.
        val checkedRadioButton = group!!.findViewById<RadioButton>(group.checkedRadioButtonId)
        val pageInfo = checkedRadioButton.tag as PageInfo
        val condition: MutableMap<String, String?> = HashMap(4)
        // A TYPE_PAGE tag requests a fixed page size of 25, and any other type treats value as a
        // year; for example, type 0 with value 3 gives pageNum "3" and pageSize "25".
        val filter = if (pageInfo.type == PageInfo.TYPE_PAGE) {
            condition["pageNum"]=pageInfo.value.toString()
            condition["pageSize"]=25.toString()
            condition["siteId"]=mDetailInfo!!.currentSiteId
            Filter(vodId, vodName, condition, 2)
        } else {
            condition["year"]=pageInfo.value.toString()
                condition["siteId"]=mDetailInfo!!.currentSiteId
            Filter(vodId, vodName, condition, 2)
        }
        viewModel!!.loadDetail(context, filter)
    }

    /**
     * type chooses between page and year filtering, and value is read as the page number or the
     * year; toString returns label, so label must be set before the object is rendered as text.
     */
    internal class PageInfo {
        var type = 0
        var value = 0
        @JvmField
        var label: String? = null
        override fun toString(): String {
            return label!!
        }

        companion object {
            const val TYPE_PAGE = 0
        }
    }

}
