/*
 * Lists finished downloads for the offline-cache tab and rebuilds that list from DownloadTracker
 * each time it reports a change. initViews wires the storage bar, registers as a tracker listener
 * and does the first load. loadDownloads reads the completed albums and the number of running
 * downloads, puts a header album first when any are running, and swaps the whole list into the
 * adapter. The adapter draws that header as the running-downloads entry and every other album as
 * an offline item. The listener is held from initViews until onDestroy.
 */
package com.android.moonvideo.mainpage.view.fragments;

import android.view.View;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.mainpage.view.layout.StorageUsageLayout;
import com.android.moonvideo.offline.view.layout.OfflineItemLayout;
import com.android.moonvideo.offline.view.layout.OngoingEnryLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import java.util.List;

import app.download.OfflineAlbum;
import offline.ui.OfflineListFragment;

/**
 * 离线缓存: the completed downloads grouped into albums, newest first, led by an entry to the
 * downloads still running when there are any, with the storage bar below. The list follows the
 * DownloadTracker as downloads finish or are deleted.
 */
public class OfflineCacheFragment extends OfflineListFragment implements DownloadTracker.Listener {

    /** Header type of the album row that stands for the running downloads. */
    public static final int HEADER_ONGOING = 1;

    public DownloadTracker downloadTracker;
    public StorageUsageLayout storageUsageLayout;
    /**
     * Number of running downloads at the last loadDownloads; the header row reads it when bound.
     */
    public int ongoingCount;

    @Override
    public boolean isDownloadsList() {
        return true;
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new AlbumAdapter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_offline_cache;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        storageUsageLayout = rootView.findViewById(R.id.layout_storage_usage);
        storageUsageLayout.setFragment(this);
        downloadTracker = MoonVideoApp.instance.getDownloadTracker();
        downloadTracker.addListener(this);
        loadDownloads();
    }

    public void loadDownloads() {
        List<OfflineAlbum> albums = downloadTracker.getDownloadsInfoCompleted();
        // Set before setNewData, so the header row, bound from the new data, shows this count.
        ongoingCount = downloadTracker.getDownloadInfoOngoing().size();
        if (ongoingCount > 0) {
            // Index 0 puts the entry above every album. With one or more running downloads the
            // list is never empty, so the empty state shows only when nothing has finished and
            // nothing is running.
            albums.add(0, new OfflineAlbum(HEADER_ONGOING));
        }
        if (albums.isEmpty()) {
            showEmpty();
        } else {
            showContent();
            mAdapter.setNewData(albums);
        }
    }

    @Override
    public void onDownloadsChanged() {
        // Each change rebuilds the full list rather than patching single rows.
        loadDownloads();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so the tracker no longer calls loadDownloads on a fragment
        // that is going away.
        downloadTracker.removeListener(this);
        super.onDestroy();
    }

    public class AlbumAdapter extends BaseMultiItemQuickAdapter<OfflineAlbum, BaseViewHolder> {

        public AlbumAdapter() {
            super(null);
            addItemType(0, R.layout.layout_offline_item);
            addItemType(1, R.layout.layout_ongoing_entry);
        }

        @Override
        public void convert(BaseViewHolder holder, OfflineAlbum album) {
            // Type 1 is HEADER_ONGOING's value; any other type is drawn as a finished album.
            if (album.getItemType() == 1) {
                OngoingEnryLayout entry = holder.getView(R.id.layout_onging_entry);
                entry.updateCount(ongoingCount);
            } else {
                OfflineItemLayout item = holder.getView(R.id.layout_offline_item);
                // mOfflineViewModel and mEditMode come from OfflineListFragment and are handed to
                // each row as it is bound.
                item.bind(mOfflineViewModel, album, mEditMode);
            }
        }
    }
}
