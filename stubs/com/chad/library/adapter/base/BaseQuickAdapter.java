// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project
// because the real library isn't served here. Only the members the app calls, plus the protected
// hooks BaseMultiItemQuickAdapter needs.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter rows, in order: one header row (all header views stacked in a LinearLayout) if any
 * header was added, then the data, then the load-more footer. When the data is empty and an empty
 * view is set, the only row is the empty view. Positions given to convert/getItem/SpanSizeLookup/
 * OnItemClickListener are data positions (adapter position minus getHeaderLayoutCount()).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOADING_VIEW = 0x10000222;
    public static final int EMPTY_VIEW = 0x10000555;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private View emptyView;
    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private boolean loadMoreEndGone;
    private OnItemClickListener onItemClickListener;
    private SpanSizeLookup spanSizeLookup;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** Replaces the list (kept by reference, null means empty) and re-arms load more. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = data.size();
        data.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    /** The data item at a data position, or null if out of range. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    // ---- header / empty view ----

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private boolean showingEmpty() {
        return emptyView != null && data.isEmpty();
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getFooterPosition());
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView view) {
        loadMoreListener = listener;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        loadMoreEndGone = false;
        if (view != null) {
            recyclerView = view;
        }
        if (!data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** The requested page arrived; the next bind of the last row asks for more again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** Shows the fail view; tapping the footer then asks for more again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: shows the end view, or with gone=true removes the footer. */
    public void loadMoreEnd(boolean gone) {
        boolean wasShown = getLoadMoreViewCount() > 0;
        loadMoreStatus = LoadMoreView.STATUS_END;
        loadMoreEndGone = gone;
        if (wasShown) {
            if (gone) {
                notifyItemRemoved(getFooterPosition());
            } else {
                notifyItemChanged(getFooterPosition());
            }
        }
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getFooterPosition());
        }
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || loadMoreView == null || data.isEmpty()) {
            return 0;
        }
        return loadMoreStatus == LoadMoreView.STATUS_END && loadMoreEndGone ? 0 : 1;
    }

    private int getFooterPosition() {
        return getHeaderLayoutCount() + data.size();
    }

    private void requestLoadMoreIfIdle() {
        if (loadMoreListener == null || data.isEmpty() || showingEmpty()
                || loadMoreStatus != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        // Called while the RecyclerView lays out: defer, so the listener may change the data.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreStatus == LoadMoreView.STATUS_LOADING && loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        } else {
            loadMoreListener.onLoadMoreRequested();
        }
    }

    // ---- clicks / grid spans ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
    }

    /** The RecyclerView this adapter was last attached to (or given with the load-more listener). */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showingEmpty()) {
            return 1;
        }
        return getHeaderLayoutCount() + data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showingEmpty()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        return dataPosition < data.size() ? getDataItemViewType(dataPosition) : LOADING_VIEW;
    }

    /** View type of a data row; 0 for the single-layout adapter. */
    protected int getDataItemViewType(int dataPosition) {
        return 0;
    }

    /** Layout of a data row of this view type. */
    protected int getLayoutIdForType(int viewType) {
        return layoutResId;
    }

    /** Wraps an item view; the app only uses K = BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The library builds the adapter's declared K subclass by reflection here, falling back to
        // BaseViewHolder; this stub always makes a plain BaseViewHolder, so a subclass K fails
        // with ClassCastException where it is used.
        return (K) new BaseViewHolder(view);
    }

    private static boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == LOADING_VIEW || viewType == EMPTY_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isFixedViewType(viewType)) {
            // A fresh wrapper per holder; the header/empty/footer content is put in at bind time.
            FrameLayout wrapper = new FrameLayout(parent.getContext());
            int height = viewType == EMPTY_VIEW ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapper.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            final K holder = createBaseViewHolder(wrapper);
            if (viewType == LOADING_VIEW) {
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreStatus == LoadMoreView.STATUS_FAIL && loadMoreListener != null) {
                            setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                            loadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdForType(viewType), parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        FrameLayout wrapper = isFixedViewType(viewType) ? (FrameLayout) holder.itemView : null;
        if (viewType == HEADER_VIEW) {
            moveInto(wrapper, headerLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (viewType == EMPTY_VIEW) {
            moveInto(wrapper, emptyView, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (viewType == LOADING_VIEW) {
            if (wrapper.getTag() != loadMoreView) {
                wrapper.removeAllViews();
                wrapper.addView(loadMoreView.createView(wrapper));
                wrapper.setTag(loadMoreView);
            }
            loadMoreView.showStatus(wrapper.getChildAt(0), loadMoreStatus);
        } else {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
        if (position == getItemCount() - 1) {
            requestLoadMoreIfIdle();
        }
    }

    private static void moveInto(FrameLayout wrapper, View content, int height) {
        if (content == null || content.getParent() == wrapper) {
            return;
        }
        wrapper.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        wrapper.addView(content, lp != null ? lp
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        recyclerView = view;
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                    }
                    return 1;
                }
            });
        }
    }
}
