/*
 * Screen listing stored local videos and adding new ones. On setup it gets a view model backed by
 * the shared repository and observes the whole table, replacing the list on each emission. The add
 * button opens a video picker for a result; on a successful result the picked paths go to the view
 * model for a bulk insert, and the resulting table invalidation makes the observed query emit
 * again, which refreshes the list.
 */
package com.android.moonvideo.review.view.fragments;

import app.framework.BaseListFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.review.viewmodel.LocalVideoViewModel;
import com.android.moonvideo.review.viewmodel.LocalVideoViewModelFactory;

import com.android.moonvideo.photopicker.MimeType;
import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.model.LocalVideoRepository;
import com.android.moonvideo.review.view.adapter.LocalVideoAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.photopicker.Matisse;
import com.android.moonvideo.photopicker.SelectionCreator;
import com.android.moonvideo.photopicker.listener.OnSelectedListener;

import app.capture.CaptureStrategy;
import app.imageengine.DefaultImageEngine;

import java.util.List;

public class LocalVideoFragment extends BaseListFragment {

    /**
     * Request code that ties the picker started in onClick to the result handled in
     * onActivityResult.
     */
    public static final int REQ_VIDEO_PICKER = 1;
    public LocalVideoViewModel mLocalVideoViewModel;

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {

    }


    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new LocalVideoAdapter(mAct);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The view model is scoped to this fragment, while the repository behind it is the
        // process-wide singleton.
        mLocalVideoViewModel = ViewModelProviders.of(this, new LocalVideoViewModelFactory(LocalVideoRepository.provideRepository(getContext()))).get(LocalVideoViewModel.class);
        // Bounds 0 and Integer.MAX_VALUE select every row with a positive id, so the whole table
        // is shown as one page.
        mLocalVideoViewModel.getLocalVideo(0, Integer.MAX_VALUE).observe(this, new Observer<List<LocalVideo>>() {
            @Override
            public void onChanged(@Nullable List<LocalVideo> localVideos) {
                mAdapter.setNewData(localVideos);
                // Everything is already loaded, so load-more is marked finished after each update.
                mAdapter.loadMoreEnd();
            }
        });

        rootView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // configure the video picker and start it for a result
                SelectionCreator selectionSpec = Matisse.from(LocalVideoFragment.this)
                        .choose(MimeType.ofVideo(), true);
                // Restricts the picker to video MIME types only.
                selectionSpec.showSingleMediaType(true);
                selectionSpec.countable(true);
                selectionSpec.capture(false);
                selectionSpec.captureStrategy(new CaptureStrategy(true, mAct.getPackageName() + ".photopicker.fileprovider"));
                // Up to 9 videos per pick, shown in a 4-column grid with thumbnails at 85% scale.
                selectionSpec.maxSelectable(9);
                selectionSpec.spanCount(4);
                selectionSpec.thumbnailScale(0.85f);
                selectionSpec.imageEngine(new DefaultImageEngine());
                selectionSpec.setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                });
                selectionSpec.theme(R.style.Matisse_Dracula);
                selectionSpec.originalEnable(false);
                selectionSpec.maxOriginalSize(10);
                // Launches the picker; the selection comes back through onActivityResult with this
                // request code.
                selectionSpec.forResult(REQ_VIDEO_PICKER);
            }
        });
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_local_video;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or non-OK outcomes such as cancel, are ignored.
        if (requestCode == REQ_VIDEO_PICKER){
            if (resultCode == Activity.RESULT_OK){
                final List<Uri> uriList = Matisse.obtainResult(data);
                List<String> pathList = Matisse.obtainPathResult(data);
                // A null or empty path list inserts nothing; otherwise the paths are converted and
                // handed to the view model for a bulk insert.
                if (pathList != null && !pathList.isEmpty()){
                    mLocalVideoViewModel.bulkInsert(LocalVideoViewModel.convert(pathList));
                }
            }
        }
    }
}
