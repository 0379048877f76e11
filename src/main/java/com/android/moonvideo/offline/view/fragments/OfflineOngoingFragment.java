/*
 * Shows downloads still in progress, using the base list's edit and delete controls. While the
 * fragment is resumed, DownloadStateUpdater asks the view model to refresh ongoing state every
 * 1500 ms. New lists arrive through the ongoing LiveData and replace the adapter data, except
 * while a row is swiped open or edit mode is on, so a refresh does not reset what the user is
 * doing. A removing flag from the model forces the refresh through and is cleared 2 s later.
 */
package com.android.moonvideo.offline.view.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.R;
import com.android.moonvideo.mainpage.view.layout.StorageUsageLayout;
import com.android.moonvideo.offline.model.DownloadInfo;
import com.android.moonvideo.offline.view.layout.OngoingItemLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 正在缓存(Ongoing)
 */
public class OfflineOngoingFragment extends BaseOfflineListFragment implements View.OnClickListener {

    private StorageUsageLayout mStorageUsageLayout;
    DownloadStateUpdater downloadStateUpdater;
    Handler mainHandler;
    public static Fragment newInstance() {
        return new OfflineOngoingFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_offline_ongoing;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Bound to the looper of the thread running initViews; it posts the delayed reset of the
        // removing flag.
        mainHandler = new Handler(Looper.myLooper());
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        mStorageUsageLayout = view.findViewById(R.id.layout_storage_usage);
        mStorageUsageLayout.setFragment(this);
        downloadStateUpdater = new DownloadStateUpdater(1500);



        mOfflineViewModel.getDownloadInfoOngoingLiveData().observe(this, new Observer<List<DownloadInfo>>() {
            @Override
            public void onChanged(List<DownloadInfo> downloadInfos) {
                try {
                    // Reads as (no row open and not editing) or removing: an open swipe menu or
                    // edit mode skips the update unless a removal is under way.
                    if (!((OfflineAdapter) mAdapter).isEdit() && mEditMode == false || mOfflineViewModel.isRemoving().getValue()) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOfflineViewModel.setRemoving(false);
                            }
                        }, 2000);
                        mAdapter.setNewData(downloadInfos);
                        if (downloadInfos == null || downloadInfos.size() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                        mAdapter.loadMoreEnd();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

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
     * Self-rescheduling poll on the main looper: update calls the model, then removes any pending
     * run before posting a new one, so at most one run is queued. stopPeriodicUpdates clears the
     * flag and the queue, so a run that still fires returns without rescheduling.
     */
    private final class DownloadStateUpdater {

        private final Handler handler;
        private final Runnable updateRunnable;
        private final long updateInterval;

        private boolean periodicUpdatesStarted;

        public DownloadStateUpdater(long updateInterval) {
            this.updateInterval = updateInterval;
            this.handler = new Handler(Looper.getMainLooper());
            this.updateRunnable = new Runnable() {
                @Override
                public void run() {
                    update();
                }
            };
        }

        public void startPeriodicUpdates() {
            periodicUpdatesStarted = true;
            update();
        }

        public void stopPeriodicUpdates() {
            periodicUpdatesStarted = false;
            handler.removeCallbacks(updateRunnable);
        }

        private void update() {
            if (!periodicUpdatesStarted) {
                return;
            }
            mOfflineViewModel.updateOngoingState();
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, updateInterval);
        }

    }
    /**
     * Polling follows the resumed period: it starts here and stops in onPause before the
     * superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        downloadStateUpdater.startPeriodicUpdates();
    }

    @Override
    public void onPause() {
        downloadStateUpdater.stopPeriodicUpdates();
        super.onPause();
    }

    /**
     * 列表适配器
     */
    class OfflineAdapter extends BaseMultiItemQuickAdapter<DownloadInfo, BaseViewHolder> {

        public OfflineAdapter(Activity activity) {
            super(null);
            // Only item type 0 is registered, matching DownloadInfo.getItemType.
            addItemType(0, R.layout.layout_item_ongoing);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadInfo downloadInfo) {
            switch (downloadInfo.getItemType()) {
                case 0:
                    ((OngoingItemLayout) helper.getView(R.id.layout_ongoing_item))
                            .bindView(mOfflineViewModel, downloadInfo, mEditMode);
                    break;
                default:
                    break;
            }
        }

        /**
         * Looks only at children attached to the RecyclerView and returns true once any visible
         * OngoingItemLayout reports isOpen.
         */
        public boolean isEdit() {
            boolean edit = false;
            RecyclerView rv = getRecyclerView();
            for (int i = 0; i < rv.getChildCount(); ++i) {
                View child = rv.getChildAt(i);
                if (child instanceof OngoingItemLayout) {
                    if (((OngoingItemLayout) child).isOpen()) {
                        edit = true;
                        break;
                    }
                }

            }

            return edit;
        }

    }
}
