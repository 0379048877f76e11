/*
 * Popup anchored to the more button that lists each MoreFilter group as one row of
 * MoreFilterLayout buttons. Selections in any row go straight to the shared FilterRequestListener.
 * The popup registers itself on each row only to close when that row reports a selection.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.mainpage.model.ChannelFilter;
import com.android.moonvideo.mainpage.model.MoreFilter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

public class MoreFilterAttachPopup extends AttachPopupView implements
    MoreFilterLayout.OnFilterSelectListener {

  public List<MoreFilter> filters;
  public CommonFilterLayout.FilterRequestListener filterListener;
  public BaseMultiItemQuickAdapter adapter;
  public RecyclerView recyclerView;

  public MoreFilterAttachPopup(@NonNull Context context, List<MoreFilter> filters,
      CommonFilterLayout.FilterRequestListener filterListener) {
    super(context);
    this.filters = filters;
    this.filterListener = filterListener;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs when XPopup creates the content, so the adapter starts from whatever list is current at
    // that point.
    adapter = new MoreFilterAdapter(filters);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.popup_more_filters;
  }

  public void setFilters(List<MoreFilter> filters) {
    // Compares references, so passing the same list object does nothing; a new list that arrives
    // before onCreate is only stored and then picked up when the adapter is built.
    if (this.filters != filters) {
      this.filters = filters;
      if (adapter != null) {
        adapter.setNewData(filters);
      }
    }
  }

  @Override
  public void onFilterSelected(ChannelFilter filter) {
    dismiss();
  }

  public class MoreFilterAdapter extends BaseMultiItemQuickAdapter<MoreFilter, BaseViewHolder> {

    public MoreFilterAdapter(List<MoreFilter> data) {
      super(data);
      // Only type 0 has a layout, and convert fills only that type.
      addItemType(0, R.layout.layout_item_filters);
    }

    @Override
    public void convert(final BaseViewHolder helper, MoreFilter item) {
      if (item.getItemType() == 0) {
        MoreFilterLayout moreFilterLayout = helper.getView(R.id.layout_more_filter);
        // Passing null for extra filters keeps each row's own more button hidden.
        moreFilterLayout.setFilters(item.subFilters, null);
        moreFilterLayout.setOnSelectFilterRequest(filterListener);
        moreFilterLayout.setOnFilterSelectListener(MoreFilterAttachPopup.this);
      }
    }
  }

}
