/*
 * A RecyclerView adapter fed by browse callbacks: each onBrowseResult replaces the device list it
 * holds and refreshes every row, and each row is a single TextView showing a device name. Taps
 * report the row's current adapter position together with the device bound to it.
 */
package devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.browse.BrowseCallback;

/** The TVs that browsing found, by name; a tap hands the TV to the listener. */
public class ProjectionAdapter extends RecyclerView.Adapter<ProjectionAdapter.DeviceHolder> implements BrowseCallback {

    public interface OnItemClickListener {
        void onItemClick(int position, LelinkServiceInfo info);
    }

    private final Context context;
    /**
     * Holds its own copy of the latest results; the list passed in is not kept.
     */
    private final List<LelinkServiceInfo> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public ProjectionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Each browse result is the whole list of TVs found, so it replaces the one shown. */
    @Override
    public void onBrowseResult(List<LelinkServiceInfo> results) {
        devices.clear();
        // A null result leaves the list empty.
        if (results != null) {
            devices.addAll(results);
        }
        // The whole list changes at once, so every row rebinds.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or this cast fails.
        return new DeviceHolder((TextView) LayoutInflater.from(context).inflate(R.layout.layout_projection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        LelinkServiceInfo info = devices.get(position);
        holder.name.setText(info.getName());
        holder.name.setOnClickListener(v -> {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                // The position is read at tap time, so it reflects moves since binding; it can be
                // NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DeviceHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
