/*
 * Multi-type adapter that shows LocalVideo items. Only item type 0 is registered, with
 * layout_item_local_video. convert finds the LocalVideoLayout in that row and hands the item to it
 * to fill in.
 */
package com.android.moonvideo.review.view;

import android.app.Activity;

import com.android.moonvideo.R;
import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.view.layout.LocalVideoLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LocalVideoAdapter extends BaseMultiItemQuickAdapter<LocalVideo, BaseViewHolder> {


    public LocalVideoAdapter(Activity activity) {
        // Starts with no data list.
        super(null);
        addItemType(0, R.layout.layout_item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVideo item) {
        // Items of any other type get no binding, because no layout was registered for them.
        if (item.getItemType() == 0) {
            LocalVideoLayout layout = helper.getView(R.id.layout_local_video);
            layout.bindView(item);
        }
    }
}
