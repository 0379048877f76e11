/*
 * Shows the download entry page for one video and starts loading that video's detail so the
 * fragment can offer episodes for caching. ARouter fills videoType and videoId from the intent
 * first. The view model then looks up the local play record for that video. Each record update
 * builds a paging filter and asks the view model to load the detail. The CacheEntryFragment is
 * placed in the container with the same type and id.
 */
package com.android.moonvideo.offline;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.offline.view.fragments.CacheEntryFragment;
import com.jaiscool.mvideo.R;

import app.analyze.Filter;
import app.record.VideoRecord;
import util.ScreenUtils;

import detail.VideoDetailViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载入口页面
 */
@Route(path = "/moon/cache_entry")
public class CacheEntryActivity extends BaseActivity {

    @Autowired(name = "videoType")
    public int videoType;
    @Autowired(name = "videoId")
    public String videoId;
    @Autowired(name = "siteId")
    public String siteId;
    @Autowired(name = "definitionValue")
    public String definitionValue;

    public VideoDetailViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first so videoType and videoId hold the intent's values before the
        // observers and the fragment below read them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_entry);
        ScreenUtils.setupActivity(this);

        ScreenUtils.setupView(findViewById(R.id.fl_container));
        viewModel = ViewModelProviders.of(this).get(VideoDetailViewModel.class);
        // The type is passed as a string, for example 2 becomes "2", together with the id; the
        // record found is delivered through getLocalPlayInfoLiveData.
        viewModel.observePlayInfo(this, String.valueOf(videoType), videoId);
        viewModel.getLocalPlayInfoLiveData().observe(this, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord videoRecord) {
                Map<String, String> filterMap = new HashMap<>(4);
                filterMap.put("pageSize", String.valueOf(25));
                if (videoRecord != null) {
                    // Pages hold 25 episodes, so the page that holds the last watched episode is
                    // requested: episodeNum 60 gives 60 / 25 + 1 = 3, and episodeNum 0 to 24 gives
                    // page 1.
                    filterMap.put("pageNum", String.valueOf(videoRecord.episodeNum / 25 + 1));
                    if (!TextUtils.isEmpty(videoRecord.siteId)) {
                        filterMap.put("siteId", videoRecord.siteId);
                    }
                    if (!TextUtils.isEmpty(videoRecord.sourceType)) {
                        // The record's sourceType is sent under the "year" key of the filter.
                        filterMap.put("year", videoRecord.sourceType);
                    }
                } else {
                    filterMap.put("pageNum", "1");
                }
                //视频类型为 2 时不分页
                if ("2".equals(String.valueOf(videoType)))
                {
                    // For type 2 both paging keys are dropped, so the request carries only siteId
                    // and year, if the record set them.
                    filterMap.remove("pageNum");
                    filterMap.remove("pageSize");
                }
                // This runs again on every record change, so each update of the local record
                // triggers a fresh detail load.
                viewModel.loadDetail(CacheEntryActivity.this, new Filter(videoType, videoId, filterMap));
            }
        });
        // commitAllowingStateLoss lets the replace go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, CacheEntryFragment.newInstance(videoType, videoId))
                .commitAllowingStateLoss();
    }
}
