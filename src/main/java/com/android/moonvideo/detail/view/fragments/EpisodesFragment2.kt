/*
 * A list fragment whose adapter shows episodes and passes the chosen one to a
 * VideoDetailViewModel. It gets that view model from mAct in initViews. Every row works out an
 * absolute index as pageIndex * pageSize plus its adapter position. That same index sets the
 * label, decides the highlight and is what gets reported on click. A selection made before
 * initViews runs only moves the highlight.
 */
package com.android.moonvideo.detail.view.fragments

import base.BaseListFragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders

import com.android.moonvideo.detail.model.Episode
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaiscool.mvideo.R

import detail.VideoDetailViewModel

class EpisodesFragment2 : BaseListFragment() {
    //选集监听
    private var listener: VideoDetailViewModel? = null

    companion object

    override fun initViews(root: View) {
        super.initViews(root)
        // The view model is scoped to mAct, so anything else that uses the same owner gets the
        // same instance.
        listener = ViewModelProviders.of(mAct).get(VideoDetailViewModel::class.java)
    }

    inner class EpisodeAdapter protected constructor() :
        BaseMultiItemQuickAdapter<Episode, BaseViewHolder>(null) {
        /**
         * This is the absolute index of the highlighted episode across all pages, not a position
         * inside the current page.
         */
        var selectedPosition: Int = 0
        var pageIndex: Int = 0 //分页页码
        var pageSize: Int = 0  //当前也数据条数


        //集数位置 = 分页页码 * 每页条数 + 当前页内位置
        public override fun convert(helper: BaseViewHolder?, item: Episode?) {
            // If the holder or item is null, binding is skipped and the row keeps its old content.
            if (helper == null || item == null) {
                return
            }
            // Item types other than 0 and 1 are not bound at all.
            when (item.itemType) {
                0 -> {
                    val tvEpisode: TextView =
                        helper.getView<TextView>(R.id.tv_episode)
                    // The label counts from one: with pageIndex 2, pageSize 30 and adapter
                    // position 4, it reads 65.
                    tvEpisode.text = ("" + (pageIndex * pageSize + helper.adapterPosition + 1))
                    tvEpisode.isSelected =
                        pageIndex * pageSize + helper.adapterPosition == selectedPosition
                    tvEpisode.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // adapterPosition is read at click time, not at bind time, so it
                            // reflects any moves made after the row was bound.
                            selectEpisode(
                                pageIndex * pageSize + helper.adapterPosition,
                                item
                            )
                        }
                    })
                }

                // Type 1 rows show a date and a title instead of a number, but they are
                // highlighted and selected by the same absolute index.
                1 -> {
                    val tvVarietyTime: TextView =
                        helper.getView<TextView>(R.id.tv_time)
                    tvVarietyTime.text = item.date
                    val tvVarietyTitle: TextView =
                        helper.getView<TextView>(R.id.tv_title)
                    tvVarietyTitle.text = item.title
                    tvVarietyTitle.isSelected =
                        pageIndex * pageSize + helper.adapterPosition == selectedPosition
                    helper.getView<View>(R.id.fl_episode_variety)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                selectEpisode(
                                    pageIndex * pageSize + helper.adapterPosition,
                                    item
                                )
                            }
                        })
                }
            }
        }

        /**
         * Saves the new index and rebinds every row so the old highlight clears. It then informs
         * the view model, but only if one has been obtained.
         */
        fun selectEpisode(position: Int, item: Episode) {
            selectedPosition = position
            notifyDataSetChanged()
            // The property is copied into a local so the null check still holds when the call is
            // made.
            val currentListener = listener
            if (currentListener != null) {
                currentListener.selectEpisode(position, item)
            }
        }
    }
}
