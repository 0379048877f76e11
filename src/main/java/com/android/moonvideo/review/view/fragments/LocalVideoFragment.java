package com.android.moonvideo.review.view.fragments;

import base.BaseListFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import viewmodel.LocalVideoViewModel;
import viewmodel.LocalVideoViewModelFactory;

import com.android.moonvideo.photopicker.MimeType;
import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.model.LocalVideoRepository;
import com.android.moonvideo.review.view.adapter.LocalVideoAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jaiscool.mvideo.R;

import f3.f_2;

import app.picker.a;

import java.util.List;

import f3.c_2;

public class LocalVideoFragment extends BaseListFragment {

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
        mLocalVideoViewModel = ViewModelProviders.of(this, new LocalVideoViewModelFactory(LocalVideoRepository.provideRepository(getContext()))).get(LocalVideoViewModel.class);
        // Id range (0, Integer.MAX_VALUE] loads every row in one page; the upper bound is the sum
        // 0 + MAX_VALUE, which stays in range only while lastPageId is 0.
        mLocalVideoViewModel.getLocalVideo(0, Integer.MAX_VALUE).observe(this, new Observer<List<LocalVideo>>() {
            @Override
            public void onChanged(@Nullable List<LocalVideo> localVideos) {
                // Each table change replaces the whole list, and loadMoreEnd then marks it
                // complete because everything is already loaded.
                mAdapter.setNewData(localVideos);
                mAdapter.loadMoreEnd();
            }
        });

        rootView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // configure the video picker and start it for a result
                f_2 selectionSpec = c_2.a(LocalVideoFragment.this)
                        .a(MimeType.ofVideo(), true);
                selectionSpec.d(true);
                selectionSpec.b(true);
                selectionSpec.a(false);
                selectionSpec.a(new a(true, mAct.getPackageName() + ".photopicker.fileprovider"));
                selectionSpec.c(9);
                selectionSpec.d(4);
                selectionSpec.a(0.85f);
                selectionSpec.a(new h3.a());
                selectionSpec.a(new o3.b() {
                    @Override
                    public void a(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                });
                selectionSpec.e(R.style.Matisse_Dracula);
                selectionSpec.c(false);
                selectionSpec.b(10);
                // This request code must equal REQ_VIDEO_PICKER, otherwise onActivityResult
                // ignores the result.
                selectionSpec.a(1);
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
        if (requestCode == REQ_VIDEO_PICKER){
            if (resultCode == Activity.RESULT_OK){
                final List<Uri> uriList = c_2.b(data);
                List<String> pathList = c_2.a(data);
                // A cancelled or empty selection saves nothing.
                if (pathList != null && !pathList.isEmpty()){
                    mLocalVideoViewModel.saveLocalVideos(LocalVideoViewModel.fromPaths(pathList));
                }
            }
        }
    }
}
