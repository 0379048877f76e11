/*
 * Shows downloads still in progress and keeps them current by polling. While the fragment is
 * resumed, a PeriodicRefresher asks the view model to refresh the ongoing list every 1500 ms, and
 * an observer on the ongoing entries pushes each new list into the adapter. Updates are held back
 * while a row is swiped or edit mode is on, unless the view model flags a refresh as pending.
 * Editing, selection and deletion come from the base class; this class adds the back button and
 * the storage usage layout.
 */
package offline.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.android.moonvideo.mainpage.view.layout.StorageUsageLayout;
import com.android.moonvideo.offline.view.layout.OngoingItemLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import java.util.List;

import app.download.DownloadEntry;

/**
 * 进行中的缓存列表Fragment
 */
public class OngoingCacheFragment extends OfflineListFragment implements View.OnClickListener {


    public StorageUsageLayout storageUsageLayout;
    public Handler handler;

    /**
     * Self-rescheduling poller on the main looper: start refreshes at once, each refresh reposts
     * itself after interval, and stop cancels the queued task so nothing fires after a pause.
     */
    public final class PeriodicRefresher {
        public final long interval;

        public final Handler handler;
        public final Runnable refreshTask;

        public boolean running;

        public PeriodicRefresher(long interval) {
            this.interval = interval;
            this.handler = new Handler(Looper.getMainLooper());
            this.refreshTask = new Runnable() {
                @Override public void run() {
                    refresh();
                }
            };
        }

        public void start() {
            running = true;
            refresh();
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(refreshTask);
        }

        public final void refresh() {
            if (running) {
                mOfflineViewModel.refreshOngoing();
                // Removing before posting keeps at most one task queued, even when refresh is
                // called while one is already waiting; without it, two starts in a row would
                // double the polling rate.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, interval);
            }
        }
    }

    public PeriodicRefresher refresher;

    public OngoingCacheFragment() {
    }

    public static Fragment newInstance() {


        return new OngoingCacheFragment();
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {

        return new OngoingAdapter(mAct);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Bound to the looper of the thread running initViews; it only carries the delayed
        // clearing of the refresh-pending flag.
        handler = new Handler(Looper.myLooper());

        // 顶部的Toolbar
        {
            rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        }

        // 存储用量布局
        {
            storageUsageLayout = rootView.findViewById(R.id.layout_storage_usage);
            storageUsageLayout.setFragment(this);
            // The refresher is created here rather than in the constructor, so onResume and
            // onPause depend on initViews having run first.
            refresher = new PeriodicRefresher(1500);
        }

        // 刷新进行中的列表
        mOfflineViewModel.getOngoingEntries().observe(this, new Observer<List<DownloadEntry>>() {
            @Override
            public void onChanged(List<DownloadEntry> data) {
                try {
                    // While an item is swiped or edit mode is on, updates are skipped unless a
                    // refresh is pending; getValue is unboxed, so a null there throws and is caught
                    // below.
                    if ((((OngoingAdapter) mAdapter).hasBusyItem() || mEditMode) && !mOfflineViewModel.getRefreshPending().getValue()) { //各种情况下暂不刷新列表

                    } else {

                        // Example: with edit mode on and refreshPending true, this list is
                        // applied, and 2 s later the flag is cleared, after which later updates in
                        // edit mode are skipped again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOfflineViewModel.setRefreshPending(false);
                            }
                        }, 2 * 1000);

                        mAdapter.setNewData(data);

                        if (data == null || data.size() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }

                        // Each update marks loading as ended, so the adapter does not ask for more
                        // pages.
                        mAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Its early returns only leave that call, so the back button
        // below still finishes the activity even when the list is empty.
        super.onClick(v); //全选、删除等按钮的处理

        // Resource ids are not constants in this build, so they are compared, not switched on.
        if (v.getId() == R.id.iv_back) {
                mAct.finish();
        }


    }

    /** adapter */
    public class OngoingAdapter extends BaseMultiItemQuickAdapter<DownloadEntry, BaseViewHolder> {

        public OngoingAdapter(Activity activity) {
            // Starts with no data and registers only type 0, so convert binds only type-0 entries.
            super(null);
            addItemType(0, R.layout.layout_item_ongoing);
        }

        @Override
        public void convert(final BaseViewHolder helper, DownloadEntry item) {

            switch (item.getItemType()) {
                case 0: //下载中的item
                    OngoingItemLayout layout = helper.getView(R.id.layout_ongoing_item);
                    layout.bind(mOfflineViewModel, item, mEditMode);
                    break;
            }
        }

        /**
         * Checks only the child views currently attached to the RecyclerView and returns true at
         * the first OngoingItemLayout that reports isSwiped; off-screen rows are not checked.
         */
        public boolean hasBusyItem() {
            ViewGroup recyclerView = getRecyclerView();

            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView instanceof OngoingItemLayout) {
                    OngoingItemLayout ongoingItemLayout = (OngoingItemLayout) itemView;
                    if (ongoingItemLayout.isSwiped()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void onPause() {
        this.refresher.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refresher.start();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_offline_ongoing;
    }
}
