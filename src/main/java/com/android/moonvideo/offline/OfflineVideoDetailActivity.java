/*
 * Plays a downloaded episode and keeps the watch record for that video up to date. ARouter fills
 * the url, title, ids, type and episode from the intent. The player starts at once. The view model
 * then loads the local record and, from it, the video detail. The record is saved when the detail
 * flow reports the analyze state and again in onDestroy, through saveVideoRecord, which needs both
 * the detail and the request to be loaded. onPause and onResume drive the player, and onResume
 * also publishes this video's type and id to the shared CommonParams fields.
 */
package com.android.moonvideo.offline;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.params.CommonParams;
import app.record.VideoRecord;
import app.analyze.Filter;

import detail.VideoDetailViewModel;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.detail.DetailStateMachine;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.view.layout.MoonPlayerContainerLayout;
import com.jaiscool.mvideo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放下载完成的剧集的页面
 */
@Route(path = "/moon/offline_detail")
public class OfflineVideoDetailActivity extends BaseActivity {

    @Autowired(name = "contentId")
    public String contentId;

    @Autowired(name = "videoUrl")
    public String mVideoUrl;

    @Autowired(name = "videoTitle")
    public String videoTitle;

    @Autowired(name = "videoId")
    public String videoId;

    @Autowired(name = "videoType")
    public int videoType;

    @Autowired(name = "episode")
    public String episode;

    public MoonPlayerContainerLayout playerContainer;

    public VideoDetailViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set ahead of super.onCreate, so any use of it in the base class's setup already
        // sees the value.
        activityMode = 5;
        super.onCreate(savedInstanceState);
        // The routed fields are only filled here, after super.onCreate, and before anything below
        // reads them.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_offline_video_detail);
        playerContainer = findViewById(R.id.layout_moon_player_container);
        // A non-empty contentId chooses playExternal with the id, url and title; a null or empty
        // id plays the url directly.
        if (!TextUtils.isEmpty(contentId)) {
            playerContainer.playExternal(contentId, mVideoUrl, videoTitle);
        } else {
            playerContainer.playUrl(mVideoUrl, videoTitle);
        }
        viewModel = ViewModelProviders.of(this).get(VideoDetailViewModel.class);
        // The view model keeps the id as its current title, as the detail page sets it.
        viewModel.currentVideoId = videoId;
        // The type is passed as its string form, for example 2 becomes "2"; the record found
        // arrives at the observer below.
        viewModel.observePlayInfo(this, String.valueOf(videoType), videoId);
        viewModel.getLocalPlayInfoLiveData().observe(this, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord videoRecord) {
                Map<String, String> filterMap = new HashMap<>(4);
                filterMap.put("pageSize", String.valueOf(25));
                if (videoRecord != null) {
                    // With 25 episodes a page, episodeNum 60 requests page 60 / 25 + 1 = 3; with
                    // no record, page 1 is requested.
                    filterMap.put("pageNum", String.valueOf(videoRecord.episodeNum / 25 + 1));
                    if (!TextUtils.isEmpty(videoRecord.siteId)) {
                        filterMap.put("siteId", videoRecord.siteId);
                    }
                    if (!TextUtils.isEmpty(videoRecord.sourceType)) {
                        filterMap.put("year", videoRecord.sourceType);
                    }
                    // The saved seek position is stored in this activity's own intent under
                    // "videoSeekTo", where code that reads the intent later can resume from it.
                    getIntent().putExtra("videoSeekTo", videoRecord.seekTo);
                } else {
                    filterMap.put("pageNum", "1");
                }
                //视频类型为 2 时不分页
                if ("2".equals(String.valueOf(videoType)))
                {
                    // Type 2 is not paged, so both paging keys are removed and only siteId and
                    // year, if present, remain.
                    filterMap.remove("pageNum");
                    filterMap.remove("pageSize");
                }
                // This runs on every record update, so each change reloads the detail with the
                // rebuilt filter.
                viewModel.loadDetail(OfflineVideoDetailActivity.this, new Filter(videoType, videoId, filterMap));
            }
        });
        // This save comes in addition to the one in onDestroy, so a record can be written while
        // playback is still running.
        viewModel.getStatusCodeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer statusCode) {
                // Unboxing assumes a non-null status; only code 50000 saves the watch record.
                if (statusCode.intValue() == DetailStateMachine.STATE_START_ANALYZE_VIDEO) {
                    saveVideoRecord();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Player resources are released before the watch record is saved.
        playerContainer.releaseAll();
        // If the detail or request never finished loading, saveVideoRecord returns without saving,
        // so leaving early writes nothing.
        saveVideoRecord();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The player pauses before the base class's onPause, and it resumes before the base
        // class's onResume below.
        playerContainer.pausePlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        playerContainer.resumePlayback();
        super.onResume();
        // CommonParams holds static values shared by the app, so each resume points them back at
        // this video even after another page has changed them.
        CommonParams.channelId = String.valueOf(videoType);
        CommonParams.videoId = videoId;
    }


    /**
     * Builds a record for the current episode and asks the view model to save it; does nothing
     * until both detail and request are known.
     */
    public final void saveVideoRecord() {
        // All view model state is read before the null check; only detailInfo and filter decide
        // whether the save goes ahead.
        DetailInfo detailInfo = viewModel.getDetailInfo();
        Filter filter = viewModel.getDetailRequest();
        long lastPlaybackPosition = viewModel.getLastPlaybackPosition();
        boolean isFavor = viewModel.isFavor();
        long favorTs = viewModel.getFavorTs();
        // Either value is null until the detail request has been made and answered.
        if (detailInfo == null || filter == null)
        {
            return;
        }
        // 默认第一集，否则取最后一个匹配的剧集
        Episode current = detailInfo.episodes.get(0);
        // The loop never breaks, so with duplicate episode names the last match wins; if the
        // routed episode is null, nothing matches and the first episode stays.
        for(Episode episode1 : detailInfo.episodes)
        {
            if ((episode1.episode).equals(episode))
            {
                current = episode1;
            }
        }
        // Position of the chosen episode in the list, passed to the record as its episode number.
        int episodeIndex = detailInfo.episodes.indexOf(current);
        // Only the id is set, taken from the detail's default site, rather than the siteId that
        // the record lookup may have supplied.
        SiteInfo siteInfo = new SiteInfo();
        siteInfo.id = detailInfo.defaultSiteId;
        // The index found above, for example 2 for the third list item, is passed as the episode
        // number along with the playback position and favourite state.
        VideoRecord videoRecord = VideoRecord.create(siteInfo, detailInfo, current,
                filter, episodeIndex, lastPlaybackPosition, isFavor, favorTs);
        // Saving is left to the view model; this method neither waits for it nor checks its
        // result.
        viewModel.saveRecord(this, videoRecord);
    }
}
