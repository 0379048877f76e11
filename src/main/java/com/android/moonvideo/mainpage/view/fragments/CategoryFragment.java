/*
 * Builds a horizontal channel strip and a child SubChannelWithFilterFragment, both driven by the
 * ChannelsVideoModel taken from the activity. fetchChannels fills getChannels, and its observer
 * loads the strip and picks the first channel only when none is chosen yet. Every change of
 * getChannelId rebinds the strip so the chosen channel is marked. A tap sets the channel id, which
 * the strip and the child both follow.
 */
package com.android.moonvideo.mainpage.view.fragments;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.mainpage.model.ChannelItem2;
import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.android.moonvideo.mainpage.view.layout.ChannelItemLayout;
import com.android.moonvideo.mainpage.view.layout.TopToolbarLayout;
import com.android.moonvideo.mainpage.viewmodel.ChannelsVideoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import app.framework.BaseTabFragment;

/**
 * 频道: the strip of channels from /video/channels over the chosen channel's videos with their
 * filters. The channel is held by the activity's ChannelsVideoModel, which the embedded
 * SubChannelWithFilterFragment follows, as on the sub-channel page; the first channel is chosen
 * when the list arrives.
 */
public class CategoryFragment extends BaseTabFragment {

    public TopToolbarLayout topToolbarLayout;
    public RecyclerView channelsView;
    public ChannelAdapter channelAdapter;
    public ChannelsVideoModel channelsVideoModel;
    public SubChannelWithFilterFragment subChannelFragment;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void initViews(View root) {
        topToolbarLayout = root.findViewById(R.id.layout_top_toolbar);
        topToolbarLayout.setTab(TopToolbarLayout.TopTab.CHANNELS);

        // Scoped to the activity, so the chosen channel outlasts this fragment's views and is
        // shared with the child fragment.
        channelsVideoModel = ViewModelProviders.of(mAct).get(ChannelsVideoModel.class);

        channelsView = root.findViewById(R.id.channel);
        channelsView.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        channelAdapter = new ChannelAdapter();
        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the id changes here; the strip redraw and the video list follow from the
                // observers.
                channelsVideoModel.setChannelId(channelAdapter.getItem(position).id);
            }
        });
        channelsView.setAdapter(channelAdapter);

        channelsVideoModel.getChannels().observe(this, new Observer<ChannelItem2List>() {
            @Override
            public void onChanged(@Nullable ChannelItem2List channelItem2List) {
                channelAdapter.setNewData(channelItem2List.channels);
                // A channel already chosen, for example one kept in the model from before, is left
                // alone; an empty list chooses nothing.
                if (channelsVideoModel.getChannelId().getValue() == null && !channelItem2List.channels.isEmpty()) {
                    channelsVideoModel.setChannelId(channelItem2List.channels.get(0).id);
                }
            }
        });
        channelsVideoModel.getChannelId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String channelId) {
                // A full rebind lets convert read the new id for every item, which also clears the
                // old mark.
                channelAdapter.notifyDataSetChanged();
            }
        });

        subChannelFragment = SubChannelWithFilterFragment.newInstance(null);
        // commitAllowingStateLoss does not throw if the state was already saved; the child may
        // then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, subChannelFragment)
                .commitAllowingStateLoss();

        // Called after the observers are in place; the results reach them through LiveData.
        channelsVideoModel.fetchChannels(mAct);
    }

    /** Chosen again in the tab bar: a channel list that failed to load is asked for again. */
    public void onTabChecked() {
        // No value yet means no list has arrived, whether the load failed or is still running; in
        // both cases it fetches again.
        if (channelsVideoModel.getChannels().getValue() == null) {
            channelsVideoModel.fetchChannels(mAct);
        }
    }

    /** Tapped again while chosen: back to the top of the videos. */
    public void onTabDoubleClicked() {
        subChannelFragment.scrollToTop();
    }

    public class ChannelAdapter extends BaseQuickAdapter<ChannelItem2, BaseViewHolder> {

        public ChannelAdapter() {
            super(R.layout.layout_channel_item);
        }

        @Override
        public void convert(BaseViewHolder holder, ChannelItem2 item) {
            ChannelItemLayout layout = holder.getView(R.id.layout_channel_item);
            // The current id is passed on each bind so the layout can mark the chosen channel.
            layout.bind(item, channelsVideoModel.getChannelId().getValue());
        }
    }
}
