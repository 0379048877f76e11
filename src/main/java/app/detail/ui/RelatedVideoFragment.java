/*
 * Lists videos related to the one on the detail screen. Arguments supply a type, an id and a tab
 * index, and initViews observes the activity-scoped detail LiveData. Each non-null detail makes
 * the fragment-scoped RelatedItemsViewModel load related items for that detail's type and id. The
 * related-items LiveData then switches between the empty and content states and replaces the
 * adapter data, appending an ad frame item when the tab index is 0. Load-more is ended on every
 * update, with a footer whose ids are all 0, and the refresh and load-more callbacks do nothing.
 */
package app.detail.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;
import app.framework.BaseListFragment;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.RelatedItem;
import com.android.moonvideo.detail.view.layout.VideoItemLayout2;
import com.android.moonvideo.detail.view.layout.VideoSectionHeaderLayout2;
import com.android.moonvideo.mainpage.model.BaseResourceItem;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;
import detail.RelatedItemsViewModel;
import detail.VideoDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoFragment extends BaseListFragment {
    private RelatedItemsViewModel relatedViewModel;
    private VideoDetailViewModel detailViewModel;
    private int videoType;
    private String videoId;
    /**
     * -1 means no ad frame; only 0 appends one.
     */
    private int indexId = -1;

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new RelatedAdapter(mAct);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_detail_related;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Related items are scoped to this fragment, so each instance keeps its own loaded list,
        // while the detail ViewModel is shared through the activity.
        relatedViewModel = ViewModelProviders.of(this).get(RelatedItemsViewModel.class);
        detailViewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);
        detailViewModel.getDetailLiveData().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                // Type and id from the detail overwrite the values read from the arguments, and
                // each new detail triggers a fresh request.
                if (detailInfo == null) return;
                videoType = detailInfo.videoType;
                videoId = detailInfo.videoId;
                relatedViewModel.loadRelatedItems(mAct, new RelatedInfoRequest(videoType, videoId));
            }
        });

        relatedViewModel.getRelatedItemsLiveData().observe(this, new Observer<List<BaseResourceItem>>() {
            @Override
            public void onChanged(@Nullable List<BaseResourceItem> items) {
                // The list is dereferenced without a null check, so the LiveData must post a list,
                // possibly empty. With an empty list on tab 0, the empty state is shown while the
                // adapter still receives the single ad frame item.
                if (items.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                }
                if (indexId == 0) {
                    // The list is copied before the ad frame is added, so the list held by the
                    // LiveData is not modified.
                    items = new ArrayList<>(items);
                    BaseResourceItem feedItem = new BaseResourceItem();
                    feedItem.itemType = BaseResourceItem.ITEM_TYPE_FRAME_DETAIL;
                    items.add(feedItem);
                }
                // setNewData replaces the whole list rather than appending, and loadMoreEnd marks
                // that no further page follows.
                mAdapter.setNewData(items);
                mAdapter.loadMoreEnd();
            }
        });
        // All four ids are 0, so no footer content is shown for loading, failure or end.
        mAdapter.setLoadMoreView(new LoadMoreView() { // 去掉底部加载更多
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values only seed the fields; the detail observer overwrites type and id when a
        // detail arrives.
        videoType = getArguments().getInt("videoType");
        videoId = getArguments().getString("videoId");
        indexId = getArguments().getInt("indexId", -1);
    }

    /**
     * Left empty: reloading happens only through a new detail value, not through pull-to-refresh.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * The argument keys here must match those read in onCreate.
     */
    public static RelatedVideoFragment newInstance(int videoType, String videoId, int indexId) {
        RelatedVideoFragment fragment = new RelatedVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        bundle.putString("videoId", videoId);
        bundle.putInt("indexId", indexId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Item types are 0 for a section header, 1 for a video card and 4 for an ad frame. The
     * itemType set on each BaseResourceItem must be one of these.
     */
    public static class RelatedAdapter extends BaseMultiItemQuickAdapter<BaseResourceItem, BaseViewHolder> {

        /**
         * The adapter starts with no data; items arrive through setNewData.
         */
        public RelatedAdapter(Activity context) {
            super(null);
            addItemType(BaseResourceItem.ITEM_TYPE_SECTION_HEADER, R.layout.layout_item_card_header2);
            addItemType(BaseResourceItem.ITEM_TYPE_VIDEO, R.layout.layout_item_video2);
            addItemType(BaseResourceItem.ITEM_TYPE_FRAME_DETAIL, R.layout.layout_item_ad_frame_detail);
            // Headers and ad frames take 3 spans and video cards 1, so a list of header, three
            // videos and ad gets spans 3, 1, 1, 1, 3.
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    BaseResourceItem item = RelatedAdapter.this.getItem(i);
                    if (item == null) return -1;
                    switch (item.getItemType()) {
                        case 0:
                        case 4:
                            return 3;
                        case 1:
                        default:
                            return 1;
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseResourceItem item) {
            // Only video cards and headers are bound; the ad frame is shown as its inflated
            // layout. Video items must be ResourceItem and headers RelatedItem.RelativeInfo, or
            // the cast fails.
            switch (item.getItemType()) {
                case 1:
                    VideoItemLayout2 videoItemLayout = helper.getView(R.id.layout_video_item);
                    videoItemLayout.bind((ResourceItem) item);
                    break;
                case 0:
                    VideoSectionHeaderLayout2 headerLayout = helper.getView(R.id.layout_video_section_header);
                    headerLayout.setSection((RelatedItem.RelativeInfo) item);
                    break;
            }
        }
    }
}
