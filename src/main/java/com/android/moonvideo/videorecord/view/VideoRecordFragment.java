/*
 * Shows a one-column list of either watch-history or favorite video records, picked by the record
 * type in the fragment arguments, with an edit mode that reveals a bottom bar for select-all and
 * delete. initViews gets the list LiveData from the view model, and each emission replaces the
 * adapter data and switches between the empty and content states. Checked ids live in the view
 * model, whose count drives the delete button. The select-all button reports to it, and each row
 * is given it when bound. Edit mode is carried across recreation in the saved state bundle.
 */
package com.android.moonvideo.videorecord.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseListFragment;
import com.android.moonvideo.videorecord.model.VideoRecord;
import com.android.moonvideo.videorecord.viewmodel.VideoRecordViewModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordFragment extends BaseListFragment implements View.OnClickListener{

    public static final String RECORD_TYPE_HISTORY = "history";
    public static final String RECORD_TYPE_FAVOR = "favor";
    public static final String ARG_VIDEO_RECORD_TYPE = "recordType";
    public static final String ARG_EDIT_MODE = "editMode";
    protected String mVideoRecordType;
    VideoRecordViewModel mVideoRecordViewModel;

    private View mLayoutBottomOp;
    private TextView mTvSelectAll;
    private TextView mTvDelete;
    private boolean mEditMode;

    public VideoRecordFragment() {
    }

    public static VideoRecordFragment newInstance(String recordType) {
        VideoRecordFragment fragment = new VideoRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_RECORD_TYPE, recordType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the argument bundle that newInstance sets; the record type chooses both the
        // data source and which flag deletion clears.
        mVideoRecordType = getArguments().getString(ARG_VIDEO_RECORD_TYPE);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-applies the saved edit mode to the bottom bar, which must already exist from
        // initViews; INVISIBLE keeps the bar's space in the layout rather than removing it.
        if (savedInstanceState != null) {
            mEditMode =savedInstanceState.getBoolean(ARG_EDIT_MODE, false);
            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(ARG_EDIT_MODE, mEditMode);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_records;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mLayoutBottomOp = view.findViewById(R.id.layout_bottom_op);
        mTvSelectAll = view.findViewById(R.id.tv_select_all);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mTvSelectAll.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        mVideoRecordViewModel = ViewModelProviders.of(this).get(VideoRecordViewModel.class);

        // Footer with every layout and view id set to zero; paging is never used, since each
        // emission holds the full list and is closed with loadMoreEnd.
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

        // A type that is neither favor nor history leaves this null, so no observer is added and
        // the list is never filled.
        LiveData<List<VideoRecord>> videoRecordData = null;
        if (RECORD_TYPE_FAVOR.equals(mVideoRecordType)) {
            videoRecordData = mVideoRecordViewModel.getVideoFavors(mAct);
        } else if (RECORD_TYPE_HISTORY.equals(mVideoRecordType)) {
            videoRecordData = mVideoRecordViewModel.getVideoRecords(mAct);
        }
        if (videoRecordData != null) {
            videoRecordData.observe(this, new Observer<List<VideoRecord>>() {
                @Override
                public void onChanged(@Nullable List<VideoRecord> videoRecords) {
                    mAdapter.setNewData(videoRecords);
                    // Both a null list and an empty one show the empty state.
                    if (videoRecords == null || videoRecords.size() == 0) {
                        showEmpty();
                    }else {
                        showContent();
                    }
                    mAdapter.loadMoreEnd();
                }
            });
        }

        // Keeps the delete button in step with the checked count, for example 3 enables it with 3
        // formatted into its label, and 0 disables it with the plain label.
        mVideoRecordViewModel.getCheckedNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer > 0) {
                    mTvDelete.setEnabled(true);
                    mTvDelete.setText(getString(R.string.videorecord_delete_with_number, integer.toString()));
                } else {
                    mTvDelete.setEnabled(false);
                    mTvDelete.setText(R.string.videorecord_delete);
                }
            }
        });

    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter createAdapter() {
        return new VideoRecordAdapter(mAct);
    }

    /**
     * Left empty; the list changes only through the observed LiveData.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        boolean isSelect = false;
        List<VideoRecord> data = mAdapter.getData();
        // With no rows neither button does anything, and the select-all label is not toggled.
        if (data == null || data.size() <= 0) {
            return;
        }
        List<String> objIds = new ArrayList<>(data.size());
        switch (id) {
            case R.id.tv_delete:
                // Only checked rows are changed: the flag matching this list's type is cleared and
                // the id is collected so the view model can drop it from its checked set.
                for (VideoRecord item : data) {
                    if (item.checked) {
                        objIds.add(item.video_id);
                        if (RECORD_TYPE_FAVOR.equals(mVideoRecordType)) {
                            item.is_favor = false;
                        } else if (RECORD_TYPE_HISTORY.equals(mVideoRecordType)) {
                            item.is_record = false;
                        }
                    }
                }
                mVideoRecordViewModel.setVideoRecord(false, objIds);
                // The whole list, unchecked rows included, goes to the repository update, and the
                // cleared flags are what it stores.
                mVideoRecordViewModel.deleteVideoRecords(getContext(), data);
                break;
            case R.id.tv_select_all:
                // Toggles by comparing the label text: when it reads select-all, every row is
                // checked and the label flips to unselect-all; otherwise every row is unchecked
                // and it flips back.
                if (getString(R.string.select_all).equals(mTvSelectAll.getText())) {
                    isSelect = true;
                    mTvSelectAll.setText(R.string.unselect_all);
                } else {
                    mTvSelectAll.setText(R.string.select_all);
                }
                // Every row's id is sent, so the checked set either gains all of them or loses all
                // of them, and the count becomes the row total or drops by it.
                for (VideoRecord videoRecord : data) {
                    videoRecord.checked = isSelect;
                    objIds.add(videoRecord.video_id);
                }
                mAdapter.notifyDataSetChanged();
                mVideoRecordViewModel.setVideoRecord(isSelect, objIds);
                break;
        }
    }

    /**
     * Can run before the views exist, hence the null checks; the view model is used unguarded, so
     * initViews must have run first.
     */
    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
        if (mLayoutBottomOp != null) {
            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }
        if (mTvSelectAll != null) {
            mTvSelectAll.setText(editMode? R.string.select_all : R.string.unselect_all);
        }
        // Leaving edit mode clears every checked id, which sets the count to 0 and disables
        // delete.
        if (!editMode) {
            mVideoRecordViewModel.clearVideoRecord();
        }
        // Rebinds every row so each one picks up the new edit mode.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses a single item type, 0, whose rows are VideoRecordLayout views bound with the shared
     * view model, list type and current edit mode; super(null) starts with no data until the first
     * emission.
     */
    class VideoRecordAdapter extends BaseMultiItemQuickAdapter<VideoRecord, BaseViewHolder> {

        public VideoRecordAdapter(Activity activity) {
            super(null);
            addItemType(0, R.layout.layout_item_video_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoRecord item) {
            switch (item.getItemType()) {
                case 0:
                    VideoRecordLayout layout = helper.getView(R.id.layout_video_record);
                    layout.bindView(mVideoRecordViewModel, mVideoRecordType, item, mEditMode);
                    break;
            }
        }
    }
}
