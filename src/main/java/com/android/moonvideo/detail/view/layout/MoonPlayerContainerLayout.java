/*
 * A FrameLayout for the detail screen that holds a video player and an interstitial ad container
 * and drives playback from activity-scoped view models. initView inflates the layout, configures
 * the player through a GSY option builder, and observes three LiveData streams. The URL-list
 * stream takes the first UrlItem and then shows a share prompt, hands off to an active cast of the
 * same video, or calls loadUrlItem. An episode change resets playback, and a share report decides
 * between loading and prompting. loadUrlItem, playUrl and playExternal each build a one-entry
 * playlist, and media sources are built lazily through an ExoSourceManager intercept listener that
 * applies the shared requestHeaders, the download cache and a format chosen by content type.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.logging.Logger2;
import app.params.CommonParams;
import app.projection.ProjectionUtils;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.ads.view.InterstitialAdContainerLayout;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.core.data.PageType;
import com.android.moonvideo.core.offline.OfflineHelper;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.view.player.GSYVideoPlayerLayout;
import com.android.moonvideo.share.model.ShareInfo;
import com.android.moonvideo.share.model.ShareInfoReport;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.util.NetworkUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import com.android.moonvideo.share.ShareUtil;
import util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import share.ShareViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import player.ProjectionManager;

import detail.VideoDetailViewModel;

import dialog.DialogCallback;
import dialog.DialogHelper;

import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

public class MoonPlayerContainerLayout extends FrameLayout implements DialogCallback<Integer>, GSYVideoPlayerLayout.OnResolutionSelectedListener {
    /**
     * Set in initView by casting getContext(), so this view must be created with a BaseActivity
     * context or construction throws ClassCastException.
     */
    public BaseActivity activity;
    public Context appContext;

    public InterstitialAdContainerLayout adContainer;
    public GSYVideoPlayerLayout videoPlayer;

    public VideoDetailViewModel playerViewModel;

    /**
     * Built lazily the first time resumePlayback must confirm playback on mobile data, and reused
     * after that; releaseAll dismisses it and drops the reference so a later resume builds a fresh
     * one.
     */
    public AlertDialog networkDialog;
    /**
     * Only pausePlayback sets this, and only when the player manager reports it is playing;
     * resumePlayback acts on it once and then clears it, and resetPlayback clears it as well.
     */
    public boolean wasPlayingBeforePause;
    /**
     * Set by onAutoComplete; while it is true, playUrl and playExternal return at once. Only
     * resetPlayback clears it.
     */
    public boolean playbackCompleted;
    /**
     * Set by playUrl; together with externalSource it makes quitting fullscreen finish the
     * activity.
     */
    public boolean localPlayback;
    /**
     * Set by playExternal; it also lets resumePlayback resume without the mobile-data check.
     */
    public boolean externalSource;

    public ShareViewModel shareViewModel;
    /**
     * Latest ShareInfo from a share report; when it has a share type, a newly arrived URL list
     * shows the share prompt instead of playing.
     */
    public ShareInfo shareInfo;
    public DialogFragment shareDialog;

    public OrientationUtils orientationUtils;
    /**
     * Created once in initView and refilled by loadUrlItem; createHttpDataSourceFactory copies it
     * onto each HTTP factory, and the playlist setup calls also receive it.
     */
    public Map<String, String> requestHeaders;
    /**
     * First entry of the latest URL list; buildMediaSource checks its M3U8 flag to force HLS.
     */
    public UrlItem currentUrlItem;
    public Episode episode;


    /**
     * Each constructor forwards to the matching FrameLayout constructor and then runs initView, so
     * all setup happens during construction.
     */
    public MoonPlayerContainerLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public MoonPlayerContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoonPlayerContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoonPlayerContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The orientation helper is first asked to return to portrait, and the result comes entirely
     * from ProjectionManager.exitFullScreen.
     */
    public boolean handleBackPress() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        return ProjectionManager.exitFullScreen(activity);
    }

    /**
     * Teardown order: the dialog is dismissed and cleared, the active player is released, the
     * orientation listener is detached, ads are destroyed, and finally the layout's own player is
     * released.
     */
    public void releaseAll() {
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        videoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (adContainer != null)
            adContainer.destroyAds();
        releaseVideoPlayer();
    }

    /**
     * The position goes into the view model before pausing so that it outlives this view; the flag
     * is only ever set true here and is reset in resumePlayback.
     */
    public void pausePlayback() {
        playerViewModel.setLastPlaybackPosition(videoPlayer.getCurrentPositionWhenPlaying());
        if (videoPlayer.getGSYVideoManager() != null && videoPlayer.getGSYVideoManager().isPlaying()) {
            wasPlayingBeforePause = true;
        }
        videoPlayer.getCurrentPlayer().onVideoPause();
        // The unified ad is closed while paused, and resumePlayback reloads it.
        adContainer.closeUnifiedAd();
    }

    /**
     * Resumes at once if the source is external, if there is no network at all, or if Wi-Fi is up;
     * otherwise the device is on mobile data and a confirmation is shown. Example: paused while
     * playing, now on cellular, not external, so the dialog opens, and tapping continue resumes
     * playback from the dismiss listener.
     */
    public void resumePlayback() {
        if (wasPlayingBeforePause) {
            if (externalSource || !NetworkUtil.isNetworkConnected(getContext()) || NetworkUtil.isWifiConnected(getContext())) {
                videoPlayer.getCurrentPlayer().onVideoResume(false);
            } else {
                if (networkDialog == null) {
                    String title = getResources().getString(com.jaiscool.mvideo.R.string.dlg_title_play);
                    String pos = getResources().getString(com.jaiscool.mvideo.R.string.dlg_button_play_go);
                    String neg = getResources().getString(com.jaiscool.mvideo.R.string.dlg_button_play_cancel);
                    networkDialog = new AlertDialog(getContext(), title, pos, neg, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
                    networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Every dismissal runs this listener, but only the continue button
                            // resumes; cancelling leaves the player paused.
                            if (networkDialog != null && networkDialog.getClickedId() == com.jaiscool.mvideo.R.id.button_continue) {
                                videoPlayer.getCurrentPlayer().onVideoResume(false);
                            }
                        }
                    });
                    networkDialog.setMode(AlertDialog.MODE_CONFIRM);
                    networkDialog.setCanceledOnTouchOutside(false);
                }
                // Skips showing while the activity is finishing, because its window can no longer
                // host a dialog, and avoids calling show on a dialog that is already visible.
                if (!activity.isFinishing() && !networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
        }
        // The ad is reloaded whether or not playback resumed, and even when nothing was playing.
        adContainer.reloadAd();
        // 重置
        wasPlayingBeforePause = false;
    }

    /**
     * Resets the active player and clears both flags, so playUrl and playExternal are allowed
     * again, then releases the layout's player.
     */
    public void resetPlayback() {
        videoPlayer.getCurrentPlayer().onVideoReset();
        playbackCompleted = false;
        wasPlayingBeforePause = false;
        releaseVideoPlayer();
    }

    public void releaseVideoPlayer() {
        videoPlayer.release();
    }

    /**
     * The order matters: requestHeaders exists before any data source factory reads it, the layout
     * is inflated before findViewById, and orientationUtils exists before the callbacks and the
     * fullscreen button use it.
     */
    public final void initView() {
        requestHeaders = new HashMap<>();
        activity = (BaseActivity) getContext();
        appContext = activity.getApplicationContext();

        // 播放器页面
        playerViewModel = ViewModelProviders.of(activity).get(VideoDetailViewModel.class);
        // Both view models are scoped to the activity, so other views in the same activity share
        // their state and LiveData.
        shareViewModel = ViewModelProviders.of(activity).get(ShareViewModel.class);
        inflate(activity, com.jaiscool.mvideo.R.layout.detail_layout_moon_player_container, this);
        videoPlayer = findViewById(com.jaiscool.mvideo.R.id.layout_video_player);
        adContainer = findViewById(com.jaiscool.mvideo.R.id.layout_interstitial_ad_container);
        // The cast button: with a TV connected it casts this video, else it lists the TVs.
        findViewById(com.jaiscool.mvideo.R.id.projection).setOnClickListener(v -> ProjectionUtils.castActivity(activity));
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(activity, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // The portrait view shows no title or back button; playUrl and playExternal rebind the
        // back button once fullscreen starts.
        hideTitleAndBackButton();
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Auto-rotation and landscape lock are off because orientation changes only through
        // orientationUtils on a fullscreen tap; setAutoFullWithSize lets the library pick the
        // fullscreen orientation from the video size, and play-time caching is off, with cached
        // playback coming instead from the download cache in buildDataSourceFactory.
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)

                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        // CommonParams.pageType is global state: the fullscreen button sets it to
                        // the fullscreen page, and it is set back to the detail page here.
                        CommonParams.pageType = PageType.PAGE_TYPE_DETAIL;
                        // External and local playback open straight into fullscreen, so leaving
                        // fullscreen ends the activity.
                        if (externalSource || localPlayback) {
                            activity.finish();
                        }

                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        videoPlayer.refreshState();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Marks completion, which blocks later playUrl and playExternal calls
                        // until resetPlayback.
                        playbackCompleted = true;
                    }

                    // The four click callbacks pair up: stopping shows the ad and resuming
                    // refreshes it, and the boolean tells the ad container whether the player is
                    // in fullscreen.
                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        // 暂停广告播放
                        adContainer.showAd(true);
                        Log.d("Analyze:PlayerContainer", "onClickStopFullscreen");
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);
                        // 恢复广告播放
                        adContainer.refreshAd(true);
                        Log.d("Analyze:PlayerContainer", "onClickResumeFullscreen");
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        //暂停广告播放
                        adContainer.showAd(false);
                        Log.d("Analyze:PlayerContainer", "onClickStop");
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        //恢复广告播放
                        adContainer.refreshAd(false);
                        Log.d("Analyze:PlayerContainer", "onClickResume");
                    }
                })
                .build(videoPlayer);

        // Replaces the default fullscreen handling. It resolves orientation, records the page
        // type, then opens the fullscreen window with the action bar and status bar hidden.
        // playUrl and playExternal trigger this same path through performClick.
        videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                CommonParams.pageType = PageType.PAGE_TYPE_FULLSCREEN_PLAYER;
                videoPlayer.startWindowFullscreen(activity, true, true);
            }
        });


        // Flow for each new URL list: store it on the view model, offer resolutions, take the
        // first URL, then prompt for sharing, defer to a matching cast, or load.
        playerViewModel.getUrlItemsListLiveData().observe(activity, new Observer<UrlItemsList>() {
            @Override
            public void onChanged(@Nullable UrlItemsList urlItemsList) {
                if (urlItemsList != null) {
                    playerViewModel.urlItems = urlItemsList;
                    List<UrlItem.Resolution> resolutions = urlItemsList.resolutions;
                    // The resolution picker is set up only for a non-empty list, and this view
                    // receives the selection through onResolutionSelected.
                    if (resolutions != null && !resolutions.isEmpty()) {
                        videoPlayer.setResolutions(urlItemsList.resolutions, MoonPlayerContainerLayout.this);
                    }
                    // An empty URL list leaves the player untouched.
                    if (urlItemsList.urls.size() > 0) {
                        currentUrlItem = urlItemsList.urls.get(0);
                        Logger2.log("Analyze:PlayerContainer", urlItemsList.urls.toString());
                        // The episode is copied only once detail info exists, because loadUrlItem
                        // reads detail info to choose the title.
                        if (playerViewModel.getDetailInfo() != null) {
                            episode = playerViewModel.getEpisode();
                        }
                        // A pending share requirement stops playback in this branch; the dialog
                        // result goes to onDialogResult, and neither of its branches loads the
                        // video.
                        if (shareInfo != null && shareInfo.hasShareType()) {
                            shareDialog = DialogHelper.showConfirmDialog(activity.getSupportFragmentManager(),
                                    shareInfo.notice, "去分享",
                                    "退出该视频", MoonPlayerContainerLayout.this, false, null, false);
                        } else {
                            // The chosen item is posted for the casting side before deciding
                            // whether to play locally.
                            ProjectionUtils.urlItemLiveData.postValue(currentUrlItem);
                            // 正在投射同一视频时交给投射界面处理，否则直接播放
                            if (ProjectionUtils.connectedDevice != null
                                    && ProjectionUtils.pendingCast != null
                                    && ProjectionUtils.pendingCast.videoId.equals(playerViewModel.currentVideoId)) {
                                String deviceName =
                                        ProjectionUtils.connectedDevice.getName();
                                // When the connected device is already casting this video id, a
                                // connected event with the device name is posted instead of
                                // starting local playback.
                                EventBus.getDefault().post(new
                                        VideoProjectionLayout.ProjectionEvent(deviceName, VideoProjectionLayout.ProjectionEvent.TYPE_CONNECTED));
                            } else {
                                loadUrlItem(currentUrlItem);
                            }
                        }

                    }

                }
            }
        });

        // A new episode is stored so that loadUrlItem can use its title.
        playerViewModel.getEpisodeLiveData().observe(activity, new Observer<Episode>() {
            @Override
            public void onChanged(@Nullable Episode episode) {
                MoonPlayerContainerLayout.this.episode = episode;
                // A new episode resets playback and clears playbackCompleted; the episode's URLs
                // then arrive through the URL-list observer.
                resetPlayback();
            }
        });

        // Three cases. A report with an error code and no share type replaces shareInfo and loads
        // the current item if one has arrived. A report with an error code and a share type shows
        // the prompt. A null report, or one without an error code, shows the prompt again using
        // the earlier shareInfo if one exists.
        shareViewModel.getShareInfoReportLiveData().observe(activity, new Observer<ShareInfoReport>() {
            @Override
            public void onChanged(ShareInfoReport info) {
                Log.d("Analyze:PlayerContainer", "onChanged(); " + info);
                if (info != null && info.hasErrorCode()) {
                    shareInfo = info.info;
                    if (!info.hasShareType()) {
                        // A report can arrive before any URL list; in that case nothing loads
                        // here, and the URL-list observer later loads once it sees a shareInfo
                        // without a share type.
                        if (currentUrlItem != null) {
                            loadUrlItem(currentUrlItem);
                        }
                    } else {
                        shareDialog = DialogHelper.showConfirmDialog(
                                activity.getSupportFragmentManager(),
                                shareInfo.notice,
                                "去分享",
                                "退出该视频",
                                MoonPlayerContainerLayout.this,
                                false,
                                null,
                                false
                        );
                    }
                } else {
                    if (shareInfo != null) {
                        shareDialog = DialogHelper.showConfirmDialog(
                                activity.getSupportFragmentManager(),
                                shareInfo.notice,
                                "去分享",
                                "退出该视频",
                                MoonPlayerContainerLayout.this,
                                false,
                                null,
                                false
                        );
                    }
                }

            }
        });

    }

    /**
     * Plays a single URL as local playback. An empty URL only shows a failure toast and changes no
     * state; otherwise it prepares a one-entry playlist, enters fullscreen and makes back finish
     * the activity.
     */
    public void playUrl(String url, String title) {
        if (playbackCompleted) return;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getContext(), "播放失败");
        } else {
            localPlayback = true;
            List<GSYVideoModel> playlist = new ArrayList<>(1);
            playlist.add(new GSYVideoModel(url, title));
            preparePlaylist(playlist);
            // performClick runs the fullscreen listener set in initView, so orientation and the
            // page type update exactly as they do on a user tap.
            videoPlayer.getFullscreenButton().performClick();
            videoPlayer.getBackButton().setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    }
            );
        }
    }

    /**
     * Segment headers are added after request headers, so on a duplicate key the segment value
     * wins: if both maps hold the same key, the value from segRequestHeaders is the one sent.
     */
    public final void loadUrlItem(UrlItem urlItem) {
        requestHeaders.clear();
        requestHeaders.putAll(urlItem.requestHeaders);
        requestHeaders.putAll(urlItem.segRequestHeaders);
        Intent intent = activity.getIntent();
        // The seek extra is consumed once: it is read and then removed, so a later load such as a
        // resolution switch or the next episode starts at 0.
        long seekTo = intent.getLongExtra("videoSeekTo", 0L);
        intent.removeExtra("videoSeekTo");
        videoPlayer.setSeekOnStart(seekTo);
        List<GSYVideoModel> playlist = new ArrayList<>(1);
        // A movie uses the detail title; otherwise the episode title is used, or an empty title
        // when no episode has arrived yet.
        String title = playerViewModel.getDetailInfo().isMovie() ? playerViewModel.getDetailInfo().title : episode == null ? "" : episode.title;
        playlist.add(new GSYVideoModel(urlItem.url, title));
        preparePlaylist(playlist);
    }

    /**
     * Installs the intercept listener on ExoSourceManager, replacing any earlier one such as the
     * contentId-bound listener from playExternal, then either switches the playlist in place when
     * already playing or sets up index 0 and starts preparing.
     */
    public final void preparePlaylist(List<GSYVideoModel> playlist) {
        ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener() {
            @Override
            public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                DataSource.Factory factory = buildDataSourceFactory(appContext, dataSource, cacheEnable, preview, cacheDir);
                // No override extension is passed, so the format comes from the download request,
                // the M3U8 flag, or the URI itself.
                return buildMediaSourceForUri(Uri.parse(dataSource), factory, null);
            }

            @Override
            public DataSource.Factory getHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects) {
                return null;
            }
        });
        if (videoPlayer.isInPlayingState()) {
            videoPlayer.switchPlaylist(playlist, requestHeaders);
        } else {
            videoPlayer.setUpPlaylist(playlist, 0, null, requestHeaders);
            videoPlayer.startPrepare();
        }
        videoPlayer.setExoCache(true);
    }

    /**
     * Like playUrl, but the intercept listener is bound to the given contentId, so
     * buildMediaSource looks up the download request by that id instead of the view model's.
     */
    public void playExternal(final String contentId, String url, String title) {
        if (playbackCompleted) return;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getContext(), "播放失败");
        } else {
            // Besides marking the source, this flag makes resumePlayback skip the mobile-data
            // prompt and makes quitting fullscreen finish the activity.
            externalSource = true;
            ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener() {
                @Override
                public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                    DataSource.Factory factory = buildDataSourceFactory(appContext, dataSource, cacheEnable, preview, cacheDir);
                    return buildMediaSource(contentId, Uri.parse(dataSource), factory, null);
                }

                @Override
                public DataSource.Factory getHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects) {
                    return null;
                }
            });
            List<GSYVideoModel> playlist = new ArrayList<>(1);
            playlist.add(new GSYVideoModel(url, title));
            // External playback installs its own intercept listener bound to contentId, so cached
            // downloads for that id are found. It prepares directly without switchPlaylist,
            // because playbackCompleted has already stopped a second call.
            videoPlayer.setExternalSource(true);
            videoPlayer.setUpPlaylist(playlist, 0, null, requestHeaders);
            videoPlayer.setExoCache(true);
            videoPlayer.startPrepare();
            videoPlayer.getFullscreenButton().performClick();
            videoPlayer.getBackButton().setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    }
            );
        }
    }



    public final void hideTitleAndBackButton() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * The positive button opens the share sheet with the current shareInfo, the negative button
     * finishes the activity, and any other result is ignored.
     */
    @Override
    public void onDialogResult(Integer result) {
        if (DialogInterface.BUTTON_POSITIVE == result) {
            ShareUtil.showShare(activity, shareInfo);
        } else if (DialogInterface.BUTTON_NEGATIVE == result) {
            activity.finish();
        }
    }

    /**
     * ProjectionUtils.selectResolution receives the full URL list and picks the item; the callback
     * loads it, and returning null stands in for Unit on the Java side.
     */
    @Override
    public void onResolutionSelected(UrlItem.Resolution resolution) {
        ProjectionUtils.selectResolution(
                getContext(),
                playerViewModel.urlItems,
                resolution,
                playerViewModel,
                new Function1<UrlItem, Unit>() {
                    @Override
                    public Unit invoke(UrlItem urlItem) {
                        // loadUrlItem refills the headers and switches the playlist in place when
                        // the player is already playing, so a resolution change keeps the same
                        // player.
                        loadUrlItem(urlItem);
                        return null;
                    }
                });
    }


    /**
     * With cacheEnable set, the default factory is wrapped by a cache data source over the app's
     * download cache; otherwise the default factory is returned unchanged.
     */
    public final DataSource.Factory buildDataSourceFactory(@NonNull Context context, String dataSource, boolean cacheEnable, boolean preview, File cacheDir) {
        if (cacheEnable) {
            MoonVideoApp.instance.getDownloadComponent();
            return OfflineHelper.buildReadOnlyCacheDataSource(buildDefaultDataSourceFactory(context, preview), MoonVideoApp.instance.getDownloadComponent().getDownloadCache());
        }
        return buildDefaultDataSourceFactory(context, preview);
    }

    public final DataSource.Factory buildDefaultDataSourceFactory(@NonNull Context context, boolean preview) {
        // Preview loads get no bandwidth meter, so only regular playback reports transfers to it.
        TransferListener listener = preview ? null : new DefaultBandwidthMeter();
        return new DefaultDataSourceFactory(context, listener,
                createHttpDataSourceFactory(context, preview));
    }

    public final DataSource.Factory createHttpDataSourceFactory(Context context, boolean preview) {
        HttpDataSource.BaseFactory dataSourceFactory;

        dataSourceFactory = new OkHttpDataSourceFactory(OkHttpProvider.getExoPlayerOkHttpClient(context), null);
        // Headers are copied when the factory is built, so each media source carries the headers
        // as loadUrlItem left them just before preparePlaylist.
        if (requestHeaders != null && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                dataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
            }
        }
        return dataSourceFactory;
    }

    /**
     * The content id comes from the view model's download request, falling back to an empty id
     * when there is none.
     */
    public final MediaSource buildMediaSourceForUri(Uri uri, DataSource.Factory factory, @Nullable String overrideExtension) {
        String contentId = playerViewModel.getDownloadRequest() != null ? playerViewModel.getDownloadRequest().getContentId() : "";
        return buildMediaSource(contentId, uri, factory, overrideExtension);
    }

    /**
     * Resolution order: an existing download request comes first, then the M3U8 flag forces HLS
     * whatever the URI looks like, then the type is inferred from the URI. Example: no download,
     * not M3U8, a URI ending in .mpd is inferred as DASH and gets a DashMediaSource, while a URI
     * ending in .mp4 falls through to progressive.
     */
    public final MediaSource buildMediaSource(String contentId, Uri uri, DataSource.Factory factory, @Nullable String overrideExtension) {
        DownloadRequest downloadRequest = MoonVideoApp.instance.getDownloadComponent().getDownloadTracker().getDownloadRequest(contentId);
        if (downloadRequest != null) {
            return DownloadHelper.createMediaSource(downloadRequest, factory);
        }
        if (currentUrlItem != null && currentUrlItem.isM3U8Type()) {
            return new HlsMediaSource.Factory(factory).createMediaSource(uri);
        }
        int contentType = Util.inferContentType(uri, overrideExtension);
        switch (contentType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(factory).createMediaSource(uri);
            // Progressive streams arrive as C.TYPE_OTHER, the value inferContentType returns for
            // a URI that is not DASH, SmoothStreaming or HLS; any other value throws
            // IllegalStateException, so an unrecognised type fails media-source creation instead
            // of guessing a format.
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }
}
