/*
 * RecyclerView adapter for a grid of BaseResourceItem rows, where each item type is tied to its
 * own layout. The span lookup gives section headers and both frame types a span of 3 and
 * everything else a span of 1. convert binds only header and video rows.
 */
package com.android.moonvideo.mainpage.view;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.layout.VideoItemLayout;
import com.android.moonvideo.mainpage.view.layout.VideoSectionHeaderLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import com.android.moonvideo.mainpage.model.BaseResourceItem;
import com.android.moonvideo.mainpage.model.ResourcesSectionHeader;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<BaseResourceItem, BaseViewHolder> {

    public VideoListAdapter(Activity act) {
        // No initial list is passed, so rows are added later through the adapter's data methods.
        super(null);
        addItemType(BaseResourceItem.ITEM_TYPE_SECTION_HEADER, R.layout.layout_item_card_header);
        addItemType(BaseResourceItem.ITEM_TYPE_VIDEO, R.layout.layout_item_video);
        addItemType(BaseResourceItem.ITEM_TYPE_FRAME_HOME, R.layout.layout_item_ad_frame_homel);
        addItemType(BaseResourceItem.ITEM_TYPE_FRAME_CHANNEL, R.layout.layout_item_ad_frame_channel);
        // A span of 3 fills a whole row only when the grid has 3 columns; each video takes a span
        // of 1.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int pos) {
                BaseResourceItem e = getItem(pos);
                if (e == null)
                    return -1;

                switch (e.getItemType()) {
                    case BaseResourceItem.ITEM_TYPE_FRAME_HOME:
                    case BaseResourceItem.ITEM_TYPE_FRAME_CHANNEL:
                    case BaseResourceItem.ITEM_TYPE_SECTION_HEADER:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, BaseResourceItem item) {
        // The two frame types have no case here, so their inflated layouts are shown without
        // binding.
        switch (item.getItemType()) {
            case BaseResourceItem.ITEM_TYPE_SECTION_HEADER: {
                VideoSectionHeaderLayout header = holder.getView(R.id.layout_video_section_header);
                // The casts assume only ResourcesSectionHeader reports type 0 and only ResourceItem
                // reports type 1.
                header.setSection((ResourcesSectionHeader) item);
                break;
            }
            case BaseResourceItem.ITEM_TYPE_VIDEO: {
                VideoItemLayout vil = holder.getView(R.id.layout_video_item);
                // getView looks up the id inside the layout inflated for this row type, so
                // layout_item_video must contain layout_video_item.
                ResourceItem i = (ResourceItem) item;
                vil.bind(i);
                break;
            }
        }
    }
}
