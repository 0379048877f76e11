/*
 * Shows a list of videos with a single view type. Each holder is inflated from one item layout,
 * and each row's video and position go to HotVideoHolder.bind. setVideos replaces the whole list
 * and redraws every row.
 */
package app.hotlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.review.model.Video;
import com.jaiscool.mvideo.R;

import java.util.List;

public class HotVideoAdapter extends RecyclerView.Adapter {

    public Context context = null;
    public List<Video> videos = null;

    public HotVideoAdapter(Context context, List<Video> videos) {
        this.videos = videos;
        this.context = context;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null by the time the RecyclerView asks for its size.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only HotVideoHolder instances.
        HotVideoHolder viewHolder = (HotVideoHolder) holder;
        viewHolder.attachAdapter(this);
        viewHolder.bind(holder, position, videos.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_hot_temp, parent, false);
        return new HotVideoHolder(context, view);
    }
}
