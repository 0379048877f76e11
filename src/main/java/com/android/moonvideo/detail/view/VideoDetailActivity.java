/*
 * Shows the detail page of one video. onCreate injects the route extras, sets up the layout and
 * view model, and then waits for the locally stored play record to build paging parameters and
 * load the details. A status update equal to the start-analyze state, a new intent and destruction
 * each save a play record. The player is paused, resumed and released with the activity lifecycle.
 */
package com.android.moonvideo.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.params.CommonParams;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.data.PageType;
import com.android.moonvideo.detail.DetailStateMachine;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.view.layout.VideoDetailLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;

import app.record.VideoRecord;

import detail.VideoDetailViewModel;

import app.analyze.Filter;

import events.common.StringEvent;

@Route(path = "/moon/detail")
public class VideoDetailActivity extends BaseActivity {
    @Autowired(name = "videoId")
    public String videoId;

    @Autowired(name = "videoType")
    public int videoType;

    @Autowired(name = "siteId")
    public String siteId;

    public VideoDetailViewModel viewModel;
    public VideoDetailLayout    detailLayout;

    /**
     * Puts the three extras under the names the ARouter injector reads, so both ways of starting
     * this page fill the same fields.
     */
    public static void start(Context context, int type, String siteId, String videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoType", type);
        intent.putExtra("siteId", siteId);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        pageType = PageType.PAGE_TYPE_DETAIL;
        super.onCreate(savedInstanceState);
        // Must run before setSourceInfo and observePlayInfo, which read videoType and videoId;
        // without it videoId would still be null.
        ARouter.getInstance().inject(this);

        setContentView(com.jaiscool.mvideo.R.layout.activity_video_detail);
        detailLayout = findViewById(com.jaiscool.mvideo.R.id.layout_video_detail);
        detailLayout.setSourceInfo(videoType, videoId);

        viewModel = ViewModelProviders.of(this).get(VideoDetailViewModel.class);
        viewModel.currentVideoId = videoId;
        viewModel.observePlayInfo(this, String.valueOf(videoType), videoId);

        viewModel.getLocalPlayInfoLiveData().observe(this, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord videoRecord) {
                Map<String, String> params = new HashMap<>(4);
                params.put("pageSize", String.valueOf(25));
                if (videoRecord != null) {
                    // Pages hold 25 episodes: episodeNum 30 gives 30 / 25 + 1 = 2, and episodeNum
                    // 24 gives page 1.
                    params.put("pageNum", String.valueOf(videoRecord.episodeNum / 25 + 1));
                    if (!TextUtils.isEmpty(videoRecord.siteId)) {
                        params.put("siteId", videoRecord.siteId);
                    }

                    if (!TextUtils.isEmpty(videoRecord.sourceType)) {
                        // The record's sourceType is sent under the key "year".
                        params.put("year", videoRecord.sourceType);
                    }
                    // Stored on the current intent so it can be read later from getIntent().
                    getIntent().putExtra("videoSeekTo", videoRecord.seekTo);

                } else {
                    params.put("pageNum", "1");
                }
                // For videoType 2 the paging keys are dropped, while siteId and "year" stay in the
                // request.
                if ("2".equals(String.valueOf(videoType))) {
                    params.remove("pageNum");
                    params.remove("pageSize");
                }

                viewModel.loadDetail(VideoDetailActivity.this, new Filter(videoType, videoId, params));
            }
        });
        viewModel.getStatusCodeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {

                // Only status 50000 triggers saveVideoRecord; other codes, and a null code, do
                // nothing.
                // A null code would throw on unboxing here.
                if (code == DetailStateMachine.STATE_START_ANALYZE_VIDEO) {

                    saveVideoRecord();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player handles back (leaving full screen), it is swallowed and the activity
        // stays open.
        if (detailLayout.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject so the injector reads the new extras; the record is
        // saved before reset is called, from the state the view model held until then.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        saveVideoRecord();
        viewModel.reset();
        detailLayout.handleIntent(intent);
        detailLayout.setSourceInfo(videoType, videoId);
        viewModel.observePlayInfo(this, String.valueOf(videoType), videoId);
    }

    @Override
    public void onPause() {
        detailLayout.pausePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        detailLayout.resumePlayer();
        super.onResume();
        // These static fields are rewritten on every resume so they name this page's video again
        // after another page has changed them.
        CommonParams.channelId = String.valueOf(videoType);
        CommonParams.videoId = videoId;
    }

    @Override
    public void onDestroy() {
        saveVideoRecord();
        detailLayout.releasePlayer();
        // Posts a StringEvent with an empty string on the default EventBus.
        EventBus.getDefault().post(new StringEvent(""));
        super.onDestroy();
    }

    /**
     * Collects the site, detail, episode, request, episode index, last playback position and
     * favorite state from the view model and passes them to saveRecord. Nothing is saved when any
     * of site, detailInfo, episode or request is null, for example before the details have loaded.
     */
    public final void saveVideoRecord() {
        SiteInfo site = viewModel.getSite();
        DetailInfo detailInfo = viewModel.getDetailInfo();
        Episode episode = viewModel.getEpisode();
        Filter request = viewModel.getDetailRequest();
        int index = viewModel.getEpisodeIndex();
        long seek = viewModel.getLastPlaybackPosition();
        boolean isFavor = viewModel.isFavor();
        long favorTs = viewModel.getFavorTs();
        if (site == null || detailInfo == null || episode == null || request == null) return;

        VideoRecord record = VideoRecord.create(site, detailInfo, episode, request, index, seek, isFavor, favorTs);
        viewModel.saveRecord(this, record);
    }
}
