/*
 * Shared base for the offline lists that wires the edit/cancel toggle, a bottom bar with
 * select-all and delete, and an OfflineViewModel that tracks checked rows and performs deletions.
 * Toggling edit mode flips mEditMode, shows or hides the bar and clears the model's selection when
 * leaving. Select-all marks every row and hands their download request ids to the model. The
 * checked count observed from the model drives the delete button's label and enabled state, and
 * edit mode is kept across recreation in the saved-state bundle. Subclasses supply layout and
 * adapter, and override isDownloadsList when their rows are DownloadsInfo groups.
 */
package com.android.moonvideo.offline.view.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.offline.model.DownloadInfo;
import com.android.moonvideo.offline.model.DownloadsInfo;
import com.android.moonvideo.offline.viewmodel.OfflineViewModel;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存/正在下载
 */
public abstract class BaseOfflineListFragment extends BaseListFragment implements View.OnClickListener {

    public static final String ARG_EDIT_MODE       = "editMode";

    protected TextView mTvEditOrCancel;
    protected View mLayoutBottomOp;
    protected TextView mTvSelectAll;
    protected TextView mTvDelete;
    protected OfflineViewModel mOfflineViewModel;

    /**
     * 是否处于编辑模式
     */
    protected boolean mEditMode;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a non-null bundle changes state; the bar then shows in edit mode and is INVISIBLE
        // otherwise, keeping its space in the layout.
        if (null != savedInstanceState) {
            mEditMode = savedInstanceState.getBoolean(ARG_EDIT_MODE, false);
            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(ARG_EDIT_MODE, mEditMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mTvEditOrCancel = view.findViewById(R.id.tv_edit_or_cancel);
        mTvEditOrCancel.setOnClickListener(this);

        mLayoutBottomOp = view.findViewById(R.id.layout_bottom_op);
        mTvSelectAll = view.findViewById(R.id.tv_select_all);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mTvSelectAll.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        // Scoped to this fragment, so each list fragment gets its own OfflineViewModel instance.
        mOfflineViewModel = ViewModelProviders.of(this).get(OfflineViewModel.class);
        // Every layout id here is 0, so the adapter gets a load-more view with no real layouts;
        // the subclasses set the whole list at once and end load-more right after.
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

        mOfflineViewModel.getCheckedNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer num) {
                // A count above 0 enables delete and puts the number in its label, so 3 gives the
                // numbered delete string with "3"; zero or less disables it and shows the plain
                // label.
                if (num > 0) {
                    mTvDelete.setEnabled(true);
                    mTvDelete.setText(getString(R.string.videorecord_delete_with_number, num.toString()));
                } else {
                    mTvDelete.setEnabled(false);
                    mTvDelete.setText(R.string.videorecord_delete);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * The default false treats the adapter data as DownloadInfo rows; returning true makes onClick
     * treat them as DownloadsInfo groups and skip header rows.
     */
    protected boolean isDownloadsList() {
        return false;
    }

    @Override
    public void onClick(View view) {
        List<DownloadsInfo> downloadsInfos = null;
        List<DownloadInfo> downloadInfos = null;
        // Select-all and delete need rows: they do nothing on an empty list, or in a grouped list
        // whose only row is the ongoing header. The edit toggle works either way.
        if (view.getId() != R.id.tv_edit_or_cancel) {
            if (isDownloadsList()) {
                downloadsInfos = mAdapter.getData();
                if (null == downloadsInfos || downloadsInfos.size() <= 0) return;
                if (downloadsInfos.size() == 1 && downloadsInfos.get(0).type == DownloadsInfo.TYPE_HEADER) {
                    // 只有一个正在下载的顶层布局，不能操作
                    return;
                }
            } else {
                downloadInfos = mAdapter.getData();
                if (null == downloadInfos || downloadInfos.size() <= 0) return;
            }
        }

        switch (view.getId()) {
            case R.id.tv_edit_or_cancel:
                mEditMode = !mEditMode;
                mTvEditOrCancel.setText(mEditMode ? R.string.videorecord_cancel : R.string.videorecord_edit);

                setEditMode(mEditMode);
                break;

            case R.id.tv_select_all:
                List<String> changedVideoIds = new ArrayList<>();
                boolean check;
                // The button's current text picks the action: while it reads "select all", every
                // row is checked and the label flips; otherwise every row is unchecked.
                if (getString(R.string.select_all).equals(mTvSelectAll.getText())) {
                    mTvSelectAll.setText(R.string.unselect_all);
                    check = true;
                } else {
                    mTvSelectAll.setText(R.string.select_all);
                    check = false;
                }

                if (null != downloadsInfos) {
                    for (DownloadsInfo downloadsInfo : downloadsInfos) {
                        if (downloadsInfo.type == DownloadsInfo.TYPE_HEADER) {
                            continue;
                        }

                        downloadsInfo.checked = check;
                        // A group contributes the request id of each episode it holds, so checking
                        // one group row selects all of its downloads in the model.
                        for (DownloadInfo downloadInfo : downloadsInfo.downloadInfos) {
                            changedVideoIds.add(downloadInfo.download.request.id);
                        }
                    }
                } else if (null != downloadInfos) {
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        downloadInfo.checked = check;
                        changedVideoIds.add(downloadInfo.download.request.id);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The model gets the new checked state together with every affected id in one
                // call, after the adapter has redrawn the rows.
                mOfflineViewModel.setVideoRecord(check, changedVideoIds);
                break;

            case R.id.tv_delete:
                mOfflineViewModel.deleteDownloads();
                break;
        }
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
        if (null != mLayoutBottomOp) {
            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }

        if (null != mTvSelectAll) {
            // Entering edit mode resets the label to "select all"; leaving sets the other label.
            mTvSelectAll.setText(editMode ? R.string.select_all : R.string.unselect_all);
        }

        // Leaving edit mode clears the model's selection, so mOfflineViewModel must already be set
        // by initViews before this runs.
        if (!editMode) {
            mOfflineViewModel.clearVideoRecord();
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
