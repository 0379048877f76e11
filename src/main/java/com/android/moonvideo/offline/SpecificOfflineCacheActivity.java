/*
 * Shows the download page for one video. ARouter fills the title, type and id from the intent. The
 * layout and screen adjustments are applied, and then a SpecificOfflineCacheFragment built from
 * those three values fills the container.
 */
package com.android.moonvideo.offline;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

import util.ScreenUtils;

import offline.ui.SpecificOfflineCacheFragment;

/**
 * 单个视频下载页面
 */
@Route(path = "/moon/offline_specific_offline_cache")
public class SpecificOfflineCacheActivity extends BaseActivity {


    @Autowired(name = "videoTitle")
    public String videoTitle;

    @Autowired(name = "videoType")
    public int videoType;

    @Autowired(name = "videoId")
    public String videoId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_specific_offline_cache);
        ScreenUtils.setupActivity(this);
        ScreenUtils.setupView(findViewById(R.id.fl_container));
        // Any fragment already in the container is replaced, and the commit is allowed even after
        // the state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, SpecificOfflineCacheFragment.newInstance(videoType,videoId,videoTitle))
                .commitAllowingStateLoss();
    }
}
