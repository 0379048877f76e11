/*
 * Lists videos related to the current one in a grid. It first reads type and id from its
 * arguments. When the shared VideoDetailViewModel emits a detail, it adopts that detail's type and
 * id and asks its own RelatedInfoViewModel for the list. Each emitted list switches between the
 * empty and content states, gains an ad cell on the first page, and replaces the adapter data.
 * Load-more views are blanked out, and refresh and load-more do nothing.
 */
package com.android.moonvideo.detail.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.RelatedItem;
import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;
import com.android.moonvideo.detail.view.layout.VideoItemLayout2;
import com.android.moonvideo.detail.view.layout.VideoSectionHeaderLayout2;
import com.android.moonvideo.detail.viewmodel.RelatedInfoViewModel;
import com.android.moonvideo.detail.viewmodel.VideoDetailViewModel;
import com.android.moonvideo.mainpage.model.BaseResourceItem;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailRelatedFragment extends BaseListFragment {

    private RelatedInfoViewModel relatedInfoViewModel;
    private VideoDetailViewModel mVideoDetailViewModel;

    /**
     * These start from the arguments and are overwritten by every non-null detail emission, so
     * they always track the latest detail shown.
     */
    private int mVideoType;
    private String mVideoId;
    private int mIndex = -1;

    public static VideoDetailRelatedFragment newInstance(int videoType, String videoId, int index) {
        VideoDetailRelatedFragment fragment = new VideoDetailRelatedFragment();
        Bundle args = new Bundle();
        args.putInt("videoType", videoType);
        args.putString("videoId", videoId);
        args.putInt("indexId", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化参数，页面重建后可以恢复
        mVideoType = getArguments().getInt("videoType");
        // Missing "indexId" gives -1, which never adds the ad cell.
        mVideoId = getArguments().getString("videoId");
        mIndex = getArguments().getInt("indexId", -1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_detail_related;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The related list is scoped to this fragment, while the detail view model is shared with
        // the activity's other fragments. Each related page therefore has its own list but reacts
        // to the same detail.
        relatedInfoViewModel = ViewModelProviders.of(this).get(RelatedInfoViewModel.class);
        mVideoDetailViewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);
        mVideoDetailViewModel.getDetailInfo().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                // A null detail means nothing to query yet, so the previous list is left as it is.
                if (detailInfo == null) {
                    return;
                }

                //更新影片参数
                mVideoType = detailInfo.videoType;
                // The request is built from the detail just received, not from the arguments, so a
                // new video loaded into the same activity refreshes the related list.
                mVideoId = detailInfo.videoId;
                relatedInfoViewModel.fetchRelatedInfoList(mAct, new RelatedInfoRequest(mVideoType, mVideoId));
            }
        });

        relatedInfoViewModel.getRelatedInfoList().observe(this, new Observer<List<BaseResourceItem>>() {
            @Override
            public void onChanged(@Nullable List<BaseResourceItem> items) {
                // Before the ad cell is added, only real related items decide whether the empty
                // view or the content is shown.
                if (items.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                }

                // The ad item is added to a copy of the emitted list. Every emission at index 0
                // appends one ad frame, and it sits after all related items.
                if(mIndex == 0){
                    //广告位
                    BaseResourceItem frameItem = new BaseResourceItem();
                    frameItem.itemType = 4;
                    items = new ArrayList<>(items);
                    items.add(frameItem);
                }

                // setNewData replaces the whole list on each emission, so an earlier ad cell is
                // not kept alongside the new one.
                mAdapter.setNewData(items);
                // Everything arrives in one batch, so load-more is marked finished right away.
                mAdapter.loadMoreEnd();
            }
        });

        //隐藏加载更多视图
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            protected int getLoadingViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return 0;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        });

    }

    /**
     * Both paging callbacks are left empty because the list arrives whole from the detail
     * emission.
     */
    @Override
    public void onRefresh() {
        //不支持
    }

    @Override
    public void onLoadMoreRequested() {
        //不支持
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new RelatedInfoAdapter(mAct);
    }

    /**
     * Maps item types to layouts: 0 is a section header, 1 is a video card, and 4 is the ad frame.
     * Starting with no data, it is filled later through setNewData.
     */
    static class RelatedInfoAdapter extends BaseMultiItemQuickAdapter<BaseResourceItem, BaseViewHolder> {

        public RelatedInfoAdapter(Activity activity) {
            super(null);
            addItemType(0, R.layout.layout_item_card_header2);
            addItemType(1, R.layout.layout_item_video2);
            addItemType(4, R.layout.layout_item_ad_frame_detail);

            // Headers and ad frames take 3 spans and videos take 1, so one header or ad occupies
            // the width of three video cards. An item whose type matches no case takes 1 span.
            setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    BaseResourceItem item = getItem(position);
                    if (item == null) {
                        return -1;
                    }
                    switch (item.getItemType()) {
                        case 1:
                            return 1;
                        case 0:
                        case 4:
                            return 3;
                    }
                    return 1;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseResourceItem item) {
            // The casts follow the item type: type 0 must be a RelatedItem.RelativeInfo and type 1
            // a ResourceItem.
            switch (item.getItemType()) {
                case 0:
                    VideoSectionHeaderLayout2 headerLayout = helper.getView(R.id.layout_video_section_header);
                    headerLayout.bindView((RelatedItem.RelativeInfo) item);
                    break;
                case 1:
                    VideoItemLayout2 videoItemLayout = helper.getView(R.id.layout_video_item);
                    videoItemLayout.bindView((ResourceItem) item);
                    break;
                // The ad frame layout is used as it is, with no data bound.
                case 4:

                    break;
            }
        }
    }
}
