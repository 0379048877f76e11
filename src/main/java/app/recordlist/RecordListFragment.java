/*
 * Shows video records as either favorites or history, chosen by the recordType argument, and
 * offers an edit mode for selecting and deleting entries. newInstance stores the type in the
 * arguments and onCreate reads it. initViews then wires the views, obtains the
 * VideoRecordViewModel and observes both the matching records LiveData and the checked count. Edit
 * mode survives recreation through the saved state. setEditMode toggles the bottom bar and the
 * select-all label and clears the selection on exit, while onClick drives select-all and delete
 * through the view model.
 */
package app.recordlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.videorecord.view.VideoRecordLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.framework.BaseListFragment;
import app.record.VideoRecord;
import com.android.moonvideo.videorecord.viewmodel.VideoRecordViewModel;

public class RecordListFragment extends BaseListFragment implements View.OnClickListener {
    private static final String EXTRA_RECORD_TYPE = "recordType";
    private static final String EXTRA_EDIT_MODE = "editMode";
    /**
     * Only "favor" and "history" select a data source; any other value leaves the list without
     * one.
     */
    public String recordType;
    public VideoRecordViewModel viewModel;
    public boolean editMode;
    public View bottomOpBar;
    public TextView selectAllView, deleteView;

    public static RecordListFragment newInstance(String recordType) {
        RecordListFragment newFragment = new RecordListFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_RECORD_TYPE, recordType);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have arguments, as newInstance sets them; with none,
        // getArguments returns null and this line throws.
        recordType = getArguments().getString(EXTRA_RECORD_TYPE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(EXTRA_EDIT_MODE, editMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so editMode stays false and the bar keeps its
        // layout visibility.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean(EXTRA_EDIT_MODE, false);
            bottomOpBar.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_records;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        bottomOpBar = rootView.findViewById(R.id.layout_bottom_op);
        selectAllView = rootView.findViewById(R.id.tv_select_all);
        deleteView = rootView.findViewById(R.id.tv_delete);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        viewModel = ViewModelProviders.of(this).get(VideoRecordViewModel.class);

        // All four ids are 0, so no layout resource is supplied for the load-more footer.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public int getLoadingViewId() {
                return 0;
            }

            @Override
            public int getLoadFailViewId() {
                return 0;
            }

            @Override
            public int getLoadEndViewId() {
                return 0;
            }
        });
        // For any recordType other than favor or history, liveData stays null, no list observer is
        // registered and the adapter keeps its initial data.
        LiveData<List<VideoRecord>> liveData = null;
        if ("favor".equals(recordType)) {
            liveData = viewModel.getVideoFavors(mAct);
        } else if ("history".equals(recordType)) {
            liveData = viewModel.getVideoRecords(mAct);
        }
        if (liveData != null) {
            liveData.observe(this, new Observer<List<VideoRecord>>() {
                @Override
                public void onChanged(@Nullable List<VideoRecord> records) {
                    // Each emission replaces the whole list; a null or empty list shows the empty
                    // state, and loadMoreEnd tells the adapter that no further pages come, in line
                    // with the empty onLoadMoreRequested.
                    mAdapter.setNewData(records);
                    if (records != null && records.size() != 0) {
                        showContent();
                    } else {
                        showEmpty();
                    }
                    mAdapter.loadMoreEnd();
                }
            });
        }
        viewModel.getCheckedNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Example: a count of 3 enables delete and formats its label with "3"; a count of
                // 0 disables it and shows the plain label.
                if (integer > 0) {
                    deleteView.setEnabled(true);
                    deleteView.setText(getString(R.string.videorecord_delete_with_number, integer.toString()));
                } else {
                    deleteView.setEnabled(false);
                    deleteView.setText(R.string.videorecord_delete);
                }
            }
        });
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new RecordAdapter(mAct);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * May be called before the views exist, in which case the null checks skip the UI updates;
     * leaving edit mode still dereferences viewModel, so that path needs initViews to have run.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (bottomOpBar != null) {
            bottomOpBar.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
        if (selectAllView != null) {
            selectAllView.setText(editMode ? R.string.select_all : R.string.unselect_all);
        }
        if (!editMode) {
            viewModel.clearVideoRecord();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a null or empty list, neither button does anything.
        List<VideoRecord> list = mAdapter.getData();
        if (list != null && list.size() > 0) {
            List<String> selectIds = new ArrayList<>(list.size());
            if (id == R.id.tv_select_all) {
                boolean select;
                // The label text holds the toggle state. Example: three records with the label
                // reading select all become selected, the label flips to unselect all, and their
                // three ids go to the view model with true; otherwise all are deselected and sent
                // with false.
                if (getString(R.string.select_all).equals(selectAllView.getText())) {
                    selectAllView.setText(R.string.unselect_all);
                    select = true;
                } else {
                    selectAllView.setText(R.string.select_all);
                    select = false;
                }
                for (VideoRecord record : list) {
                    record.selected = select;
                    selectIds.add(record.videoId);
                }
                mAdapter.notifyDataSetChanged();
                viewModel.setVideoRecord(select, selectIds);
            } else if (id == R.id.tv_delete) {
                // Only selected records are collected; each has its favor or history flag cleared
                // according to recordType, the selection is reset for those ids, and then the full
                // list, carrying the cleared flags, is passed to deleteVideoRecords.
                for (VideoRecord record : list) {
                    if (record.selected) {
                        selectIds.add(record.videoId);
                        if ("favor".equals(recordType)) {
                            record.isFavor = false;
                        } else if ("history".equals(recordType)) {
                            record.isRecord = false;
                        }
                    }
                }
                viewModel.setVideoRecord(false, selectIds);
                viewModel.deleteVideoRecords(getContext(), list);
            }
        }
    }

    /**
     * Declared as an inner class so convert can read the fragment's viewModel, recordType and
     * editMode at bind time; notifyDataSetChanged in setEditMode and onClick re-runs convert with
     * the current flag.
     */
    public class RecordAdapter extends BaseMultiItemQuickAdapter<VideoRecord, BaseViewHolder> {

        public RecordAdapter(Activity act) {
            // Starts with no data, since items arrive through setNewData; only item type 0 has a
            // layout, and convert binds nothing for other types.
            super(null);
            addItemType(0, R.layout.layout_item_video_record);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoRecord item) {
            if (item.getItemType() == 0) {
                VideoRecordLayout layout = helper.getView(R.id.layout_video_record);
                layout.bind(viewModel, recordType, item, editMode);
            }
        }
    }
}
