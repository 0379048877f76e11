/*
 * Shared base for the offline cache lists. It wires the edit/cancel toggle, the select-all toggle
 * and the delete button to a fragment-scoped OfflineManager, and keeps the bottom action bar and
 * item rows in step with an edit-mode flag. Subclasses supply the adapter, and isDownloadsList
 * decides whether the adapter's data is read as albums or as download entries. Selection flows to
 * the view model through setSelected, clearSelection and deleteSelected, and the view model's
 * selected count flows back to the delete button. The edit-mode flag survives recreation through
 * the saved instance state.
 */
package offline.ui;

import app.framework.BaseListFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadEntry;
import app.download.OfflineAlbum;
import offline.OfflineManager;

/**
 * 离线缓存列表的fragment的抽象类
 */

public abstract class OfflineListFragment extends BaseListFragment implements View.OnClickListener {
    public TextView mTvEditOrCancel;
    public TextView mTvSelectAll;
    public TextView mTvDelete;
    public View mLayoutBottomOp;

    public boolean mEditMode; // 是否是编辑模式
    public static final String ARG_EDIT_MODE = "editMode";


    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {

    }

    public OfflineManager mOfflineViewModel;

    @Override
    public int getSpanCount() {
        return 1;
    }

    /**
     * 当前的列表是否为已下载列表
     */
    public boolean isDownloadsList() {
        // Defaults to false, so onClick reads the adapter's data as DownloadEntry rows; a subclass
        // returning true makes it read OfflineAlbum rows instead.
        return false;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mTvEditOrCancel = rootView.findViewById(R.id.tv_edit_or_cancel);
        mTvEditOrCancel.setOnClickListener(this);

        mLayoutBottomOp = rootView.findViewById(R.id.layout_bottom_op);
        mTvSelectAll = rootView.findViewById(R.id.tv_select_all);
        mTvDelete = rootView.findViewById(R.id.tv_delete);

        mTvSelectAll.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        // ViewModelProviders.of(this) scopes the OfflineManager to this fragment, so each list
        // fragment gets its own instance and its own selection state.
        mOfflineViewModel = ViewModelProviders.of(this).get(OfflineManager.class);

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

        // 根据选中的数量更新删除按钮
        mOfflineViewModel.getSelectedCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Example: a count of 3 enables the button and formats 3 into the numbered delete
                // label; a count of 0 disables it and shows the plain label.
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
    public void onClick(View view) {

        int viewId = view.getId();
        List<String> videoIdList;
        List<OfflineAlbum> albumList = null; // 已下载列表的albums
        List<DownloadEntry> entryList = null; // 进行中列表的entries

        videoIdList = new ArrayList<>();

        // These list checks run for every button except edit/cancel. Edit mode can therefore still
        // be toggled on an empty list, while select-all and delete do nothing there. The lists
        // fetched here are also the ones select-all iterates.
        if (viewId != R.id.tv_edit_or_cancel) {
            if (isDownloadsList()) { //当前为已下载的view
                albumList = mAdapter.getData(); //取出当前List下的全部albums

                // 1.已下载的列表为空，则不处理了
                if (albumList == null || albumList.size() <= 0) {
                    return;
                }

                // 只有一个类型为1的album时也不处理
                if (albumList.size() == 1 && albumList.get(0).itemType == 1) {
                    return;
                }
            } else {
                entryList = mAdapter.getData(); //取出当前List下的全部entries

                // 2.进行中的列表为空，则不处理了
                if (entryList == null || entryList.size() <= 0) {
                    return;
                }
            }
        }

        // Resource ids are not constants in this build, so they are compared, not switched on.
        if (viewId == R.id.tv_edit_or_cancel) { //"Edit" or "Cancel" button
                mEditMode = !mEditMode;
                mTvEditOrCancel.setText(mEditMode ? R.string.videorecord_cancel : R.string.videorecord_edit);
                setEditMode(mEditMode);

        } else if (viewId == R.id.tv_select_all) {
                boolean select;


                // The current label holds the select-all state. When it shows select_all, this tap
                // selects everything and flips the label to unselect_all, and the reverse.
                // setEditMode resets the label to select_all on entering edit mode, so the first
                // tap there selects.
                if (getString(R.string.select_all).equals(mTvSelectAll.getText())) {
                    mTvSelectAll.setText(R.string.unselect_all);
                    select = true;
                } else {
                    mTvSelectAll.setText(R.string.select_all);
                    select = false;
                }

                //选择或取消所有Entry或者Album
                //对Entry和对Album分开处理
                if (albumList != null) {
                    for (OfflineAlbum album : albumList) {

                        // 类型为1的album跳过
                        if (album.itemType == 1) {


                            continue;
                        }

                        // For albums, the flag is set on the album itself while every entry id
                        // inside it is collected; the entries' own selected flags are left alone.
                        album.selected = select;

                        //遍历album内的entries, 添加videoId至列表
                        List<DownloadEntry> entries = album.items;
                        for (DownloadEntry entry : entries) {
                            videoIdList.add(entry.download.request.id);
                        }
                    }
                } else if (entryList != null) {
                    for (DownloadEntry entry : entryList) {
                        entry.selected = select;

                        videoIdList.add(entry.download.request.id);
                    }
                }
                // Rows are redrawn before the view model receives the ids, and one select value
                // applies to all of them; for example, two albums of three entries each send six
                // ids.
                mAdapter.notifyDataSetChanged();
                mOfflineViewModel.setSelected(select, videoIdList);

        } else if (viewId == R.id.tv_delete) {
                mOfflineViewModel.deleteSelected();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        outState.putBoolean(ARG_EDIT_MODE, mEditMode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // The flag and bar visibility are restored directly rather than through setEditMode,
            // so restoring neither clears the selection nor resets the select-all label.
            mEditMode = savedInstanceState.getBoolean(ARG_EDIT_MODE, false);

            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * This can run before initViews because each view is null-checked; the view model is not
     * null-checked, so turning edit mode off needs initViews to have run.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;

        if (mLayoutBottomOp != null) {
            mLayoutBottomOp.setVisibility(mEditMode ? View.VISIBLE : View.INVISIBLE);
        }

        if (mTvSelectAll != null) {
            mTvSelectAll.setText(editMode ? R.string.select_all : R.string.unselect_all);
        }

        if (!editMode) {
            mOfflineViewModel.clearSelection();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
