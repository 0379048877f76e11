/*
 * Lists the finished downloads of one video, identified by the type, id and title passed through
 * newInstance. It loads the entries through the view model, observes them into the adapter and
 * shows either an empty or a content state. It also places a header that routes to the cache entry
 * page for the same video. Editing, selection and deletion come from the base class; this class
 * adds the back button and the title.
 */
package offline.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.moonvideo.offline.view.layout.SpecificOfflineItemLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import java.util.List;

import app.download.DownloadEntry;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 已下载的某个视频/专辑/剧集的缓存列表Fragment
 */

public class SpecificOfflineCacheFragment extends OfflineListFragment {
    public String videoId;
    public int videoType;
    public String videoTitle;
    public View headerView;
    public TextView toolbarTitle;

    public SpecificOfflineCacheFragment() {
    }

    /**
     * The fragment must be created here, because onCreate reads these three arguments back by the
     * same keys and getArguments() would be null for a fragment built with the bare constructor.
     */
    public static SpecificOfflineCacheFragment newInstance(int videoType, String videoId, String videoTitle) {
        SpecificOfflineCacheFragment fragment = new SpecificOfflineCacheFragment();
        Bundle args = new Bundle();
        args.putInt("videoType", videoType);
        args.putString("videoId", videoId);
        args.putString("videoTitle", videoTitle);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads these three fields, so it must run after this method.
        videoType = getArguments().getInt("videoType");
        videoId = getArguments().getString("videoId");
        videoTitle = getArguments().getString("videoTitle");



    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {

        return new SpecificOfflineAdapter(mAct);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(videoTitle);

        {
            rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        }

        // 点击header即可以跳转到 离线缓存的剧集管理
        {
            // The header is inflated without a parent, so the inflater does not apply the root
            // layout params from the header layout.
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_specific_offline_cache_header, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same videoType and videoId are passed to the route, so the target page
                    // opens on this video.
                    ARouter.getInstance().build("/moon/cache_entry")
                            .withInt("videoType", videoType)
                            .withString("videoId", videoId)
                            .navigation();
                }
            });


            // The header is added only once per adapter, so running initViews again does not stack
            // a second header.
            if (mAdapter.getHeaderLayoutCount() <= 0) {
                mAdapter.addHeaderView(headerView);
            }
        }

        // 填充数据
        {
            // Loading starts before the observer attaches; unlike the ongoing list, every update
            // here is applied, even in edit mode.
            mOfflineViewModel.loadEntries(videoType, videoId);
            mOfflineViewModel.getEntries(videoType, videoId).observe(this, new Observer<List<DownloadEntry>>() {
                @Override
                public void onChanged(List<DownloadEntry> data) {


                    mAdapter.setNewData(data);

                    if (data == null || data.size() == 0) {

                        showEmpty();
                    } else {

                        showContent();
                    }

                    mAdapter.loadMoreEnd();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; because isDownloadsList stays false, select-all here iterates
        // the adapter's DownloadEntry rows.
        super.onClick(v); //处理全选，删除，编辑/取消等事件

        // Resource ids are not constants in this build, so they are compared, not switched on.
        if (v.getId() == R.id.iv_back) { //toolbar上的返回按钮
                mAct.finish();
        }
    }

    /**
     * adapter
     */
    public class SpecificOfflineAdapter extends BaseMultiItemQuickAdapter<DownloadEntry, BaseViewHolder> {
        public SpecificOfflineAdapter(Activity activity) {
            // Starts empty and registers only type 0, so only type-0 entries get bound.
            super(null);
            addItemType(0, R.layout.layout_item_specific_offline);
        }

        @Override
        public void convert(final BaseViewHolder helper, DownloadEntry item) {

            switch (item.getItemType()) {
                case 0: //下载完成后的item
                    SpecificOfflineItemLayout layout = helper.getView(R.id.layout_offline_item);

                    layout.bind(mOfflineViewModel, item, mEditMode);
                    break;
            }

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_specific_offline_cache;
    }

    /**
     * Static accessors for the fields set in onCreate; before onCreate runs, they return the
     * defaults 0 and null.
     */
    public static int getVideoType(SpecificOfflineCacheFragment i) {
        return i.videoType;
    }

    public static String getVideoId(SpecificOfflineCacheFragment i) {
        return i.videoId;
    }

}
