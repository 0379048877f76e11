/*
 * Hosts the list of videos whose downloads are still in progress. The layout is set up, screen
 * adjustments are applied to the container, and a new OngoingCacheFragment fills the container.
 * The page takes no routed fields.
 */
package com.android.moonvideo.offline;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

import util.ScreenUtils;

import offline.ui.OngoingCacheFragment;

/**
 * 下载进行中的视频列表页
 */
@Route(path = "/moon/offline_ongoing")
public class OfflineOngoingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_offline_ongoing);
        ScreenUtils.setupActivity(this);
        ScreenUtils.setupView(findViewById(R.id.fl_container));
        // A new fragment replaces whatever is in the container on each onCreate; state loss on
        // commit is tolerated.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, OngoingCacheFragment.newInstance())
                .commitAllowingStateLoss();
    }
}
