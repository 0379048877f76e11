/*
 * Screen for one channel, opened by the /moon/sub_channel route with channelId and channelName
 * extras. onCreate injects those extras, uses channelName as the title, and asks
 * ChannelsVideoModel to fetch channels. When a non-empty sub-channel list arrives, it sets the
 * model's channel to channelId. The container shows a SubChannelWithFilterFragment for the same
 * id.
 */
package com.android.moonvideo.mainpage.view;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.mainpage.view.fragments.SubChannelWithFilterFragment;
import com.jaiscool.mvideo.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.viewmodel.ChannelsVideoModel;

@Route(path = "/moon/sub_channel")
public class SubChannelActivity extends BaseActivity {

    @Autowired(name = "channelId")
    public String channelId;

    @Autowired(name = "channelName")
    public String channelName;

    public ChannelsVideoModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own setup.
        displayMode = 2;
        super.onCreate(savedInstanceState);
        // Injection has to happen before setTitle and before the fragment is created, because both
        // read the injected channelName and channelId.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_sub_channel);
        setTitle(channelName);

        viewModel = ViewModelProviders.of(this).get(ChannelsVideoModel.class);
        viewModel.fetchChannels(this);
        viewModel.getChannels().observe(this, channelItem2List -> {
            if (channelItem2List == null || channelItem2List.subChannelList.isEmpty())
                return;

            // 默认加载子频道
            viewModel.setChannelId(channelId);
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SubChannelWithFilterFragment.newInstance(channelId))
                .commitAllowingStateLoss();
    }
}
