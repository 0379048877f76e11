/*
 * Recycler adapter for stored local videos: each item, of type 0, is inflated from the local video
 * layout and bound by handing the LocalVideo to that layout's LocalVideoLayout view.
 */
package com.android.moonvideo.review.view.adapter;

import android.app.Activity;

import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.view.layout.LocalVideoLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

public class LocalVideoAdapter extends BaseMultiItemQuickAdapter<LocalVideo, BaseViewHolder> {
    public LocalVideoAdapter(Activity activity) {
        // Starts empty; rows arrive later through setNewData.
        super(null);
        addItemType(0, R.layout.layout_item_local_video);
    }

    @Override
    public void convert(BaseViewHolder helper, LocalVideo item) {
        // Only type 0 is bound, which is the value every LocalVideo reports.
        switch (item.getItemType()){
            case 0:
                LocalVideoLayout layout = helper.getView(R.id.layout_local_video);
                layout.bindVideo(item);
                break;
        }
    }
}
