/*
 * The row's view is made in code by buildView rather than inflated. Its only state is an optional
 * bound listener.
 */
package base;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.android.moonvideo.core.mvrx.LoadingRow;

/**
 * Model of the loading row at the end of a list, across its full width; its listener runs each
 * time the row is bound, that is when the list's end comes into view.
 */
public class LoadingRowModel_ extends EpoxyModel<LoadingRow> implements GeneratedModel<LoadingRow> {
    public OnModelBoundListener<LoadingRowModel_, LoadingRow> listener;

    public LoadingRowModel_ listener(OnModelBoundListener<LoadingRowModel_, LoadingRow> listener) {
        // Epoxy's onMutation check makes this setter fail once the model has been added to a
        // controller.
        onMutation();
        this.listener = listener;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // No layout is ever inflated for this model, so asking for one is an error.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected LoadingRow buildView(ViewGroup parent) {
        LoadingRow row = new LoadingRow(parent.getContext());
        // Full width and its own height; MarginLayoutParams leaves room for margins.
        row.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, LoadingRow view, int position) {
    }

    @Override
    public void handlePostBind(LoadingRow view, int position) {
        // Runs after every bind, so the listener can fire many times as the row scrolls in and
        // out.
        if (listener != null) {
            listener.onModelBound(this, view, position);
        }
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every column of a grid, e.g. 3 of 3.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
