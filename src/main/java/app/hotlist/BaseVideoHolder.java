/*
 * Base view holder whose attachAdapter hook does nothing here. Subclasses receive their adapter
 * through it.
 */
package app.hotlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseVideoHolder extends RecyclerView.ViewHolder {
    public BaseVideoHolder(View itemView) {
        super(itemView);
    }

    public void attachAdapter(RecyclerView.Adapter adapter) {

    }
}
