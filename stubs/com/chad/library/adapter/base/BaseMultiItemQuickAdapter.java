// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project
// because the real library isn't served here. Only the members the app calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Each data row uses the layout registered for its item's getItemType(). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDataItemViewType(int dataPosition) {
        return getData().get(dataPosition).getItemType();
    }

    @Override
    protected int getLayoutIdForType(int viewType) {
        int index = layouts.indexOfKey(viewType);
        // The library maps an unregistered type to -404 and fails later when inflating; this stub
        // throws here instead.
        if (index < 0) {
            throw new IllegalStateException(getClass().getName()
                    + ": no layout registered with addItemType for item type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
