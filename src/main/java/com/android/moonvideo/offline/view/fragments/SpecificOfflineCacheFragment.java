/*
 * Lists the completed downloads of one video, chosen by the type and id passed as fragment
 * arguments. onCreate reads the arguments. initViews then sets the title, adds a clickable header,
 * asks the view model to load that video's completed downloads and observes the matching LiveData
 * to fill the adapter. Edit, select-all and delete come from the base class, which sees these rows
 * as DownloadInfo.
 */
package com.android.moonvideo.offline.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.R;
import com.android.moonvideo.offline.model.DownloadInfo;
import com.android.moonvideo.offline.view.layout.SpecificOfflineItemLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 具体的已缓存视频列表(单集/某部剧)
 */
public class SpecificOfflineCacheFragment extends BaseOfflineListFragment {

    private static final String ARG_TYPE        = "videoType";
    private static final String ARG_ID          = "videoId";
    private static final String ARG_TITLE       = "videoTitle";

    private int mVideoType;
    private String mVideoId;
    private String mVideoTitle;
    private TextView mTvTitle;
    private View mLayoutHeader;

    /**
     * The arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static SpecificOfflineCacheFragment newInstance(int videoType, String videoId, String videoTitle) {
        SpecificOfflineCacheFragment fragment = new SpecificOfflineCacheFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, videoType);
        bundle.putString(ARG_ID, videoId);
        bundle.putString(ARG_TITLE, videoTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_specific_offline_cache;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance; a fragment with no arguments gets null from
        // getArguments here.
        mVideoType = getArguments().getInt(ARG_TYPE);
        mVideoId = getArguments().getString(ARG_ID);
        mVideoTitle = getArguments().getString(ARG_TITLE);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mTvTitle = view.findViewById(R.id.toolbar_title);
        mTvTitle.setText(mVideoTitle);

        view.findViewById(R.id.iv_back).setOnClickListener(this);

        // Inflated with no parent, so the view is attached only as the adapter's header and not as
        // part of the fragment layout.
        mLayoutHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_specific_offline_cache_header, null);
        mLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the route with the same type and id keys used for the arguments, naming
                // this video.
                ARouter.getInstance()
                        .build("/moon/cache_entry")
                        .withInt(ARG_TYPE, mVideoType)
                        .withString(ARG_ID, mVideoId)
                        .navigation();
            }
        });
        // Adds the header only if the adapter has none yet, so running initViews again on the same
        // adapter does not stack a second header.
        if (mAdapter.getHeaderLayoutCount() <= 0) {
            mAdapter.addHeaderView(mLayoutHeader);
        }

        // The load is requested first, and then the LiveData for the same type and id is observed.
        mOfflineViewModel.loadSpecificDownloadInfoCompleted(mVideoType,mVideoId);
        // 加载已缓存列表
        mOfflineViewModel.getDownloadsInfoCompletedLiveData(mVideoType, mVideoId).observe(this, new Observer<List<DownloadInfo>>() {
            @Override
            public void onChanged(List<DownloadInfo> downloadsInfos) {
                // Replaces all rows; a null or empty list shows the empty state, and load-more is
                // ended at once because the whole list arrives in one piece.
                mAdapter.setNewData(downloadsInfos);
                if (downloadsInfos == null || downloadsInfos.size() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
                mAdapter.loadMoreEnd();
            }
        });
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new OfflineAdapter(mAct);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                mAct.finish();
                break;


        }
    }

    /**
     * 列表适配器
     */
    class OfflineAdapter extends BaseMultiItemQuickAdapter<DownloadInfo, BaseViewHolder> {

        public OfflineAdapter(Activity activity) {
            super(null);
            // The only registered type, 0, matches DownloadInfo.getItemType; each row binds with
            // the current mEditMode.
            addItemType(0, R.layout.layout_item_specific_offline);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadInfo downloadInfo) {
            switch (downloadInfo.getItemType()) {
                case 0:
                    ((SpecificOfflineItemLayout) helper.getView(R.id.layout_offline_item))
                            .bindView(mOfflineViewModel, downloadInfo, mEditMode);
                    break;
                default:
                    break;
            }
        }
    }

}
