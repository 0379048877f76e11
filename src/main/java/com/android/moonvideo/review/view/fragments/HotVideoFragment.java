/*
 * Builds a vertical RecyclerView around a HotVideoAdapter that starts empty, then asks
 * ZalbeRenViewModel to load HOT_LIST. Each result the view model publishes replaces the adapter's
 * videos as a whole.
 */
package com.android.moonvideo.review.view.fragments;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.review.model.Video;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.framework.BaseTabFragment;
import app.hotlist.HotVideoAdapter;
import app.zalberen.ZalbeRenViewModel;

/** Review mode's hot videos: the server's list, one player row a video. */
public class HotVideoFragment extends BaseTabFragment {

    /** The list's address under AppConfig.baseUrl. */
    public static final String HOT_LIST = "/review/hot";

    public HotVideoAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_hot_video;
    }

    @Override
    public void initViews(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(mAct));
        adapter = new HotVideoAdapter(mAct, new ArrayList<>());
        list.setAdapter(adapter);
        ZalbeRenViewModel viewModel = ViewModelProviders.of(this).get(ZalbeRenViewModel.class);
        // Tied to this fragment's lifecycle, so a result that arrives while the fragment is
        // stopped is delivered when it starts again.
        viewModel.getZalbeRen().observe(this, bean -> {
            List<Video> videos = new ArrayList<>();
            // A missing list and null entries are both dropped, so the adapter always gets a
            // non-null list of non-null videos, and a missing list clears it.
            if (bean.getVideoList() != null) {
                for (Video video : bean.getVideoList()) {
                    if (video != null) {
                        videos.add(video);
                    }
                }
            }
            adapter.setVideos(videos);
        });
        viewModel.loadZalbeRen(HOT_LIST);
    }
}
