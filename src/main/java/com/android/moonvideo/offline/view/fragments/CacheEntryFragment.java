/*
 * Shows the episodes of one video, one page at a time, and lets the user pick episodes to
 * download. Detail data comes from three LiveData streams on a VideoDetailViewModel scoped to the
 * activity, and all three feed updateDetailInfo, which passes the page offset and episodes to the
 * inner EpisodeAdapter. Tapping an undownloaded episode shows a progress dialog and hands the
 * episode to the view model. When url items are posted, the request from getDownloadRequest goes
 * to the DownloadTracker, after a confirmation dialog if the network is connected but not on
 * Wi-Fi. The fragment listens to the tracker only between onResume and onPause.
 */
package com.android.moonvideo.offline.view.fragments;

import app.framework.BaseListFragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.detail.view.layout.VideoPageInfoLayout;
import com.android.moonvideo.detail.view.layout.VideoSiteInfoLayout;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.util.NetworkUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import detail.VideoDetailViewModel;

import app.record.VideoRecord;

/**
 * Acts as a DownloadTracker.Listener so that download progress can redraw the episode rows while
 * the fragment is resumed.
 */
public class CacheEntryFragment extends BaseListFragment implements DownloadTracker.Listener {
    public VideoPageInfoLayout pageInfoLayout;
    public VideoSiteInfoLayout siteInfoLayout;
    public DownloadTracker downloadTracker;
    /**
     * Read from the arguments in onCreate. initViews and getSpanCount rely on this value already
     * being set.
     */
    public int videoType;
    public String videoId;
    /**
     * Holds the last detail that had at least one episode. An empty update never overwrites it.
     */
    public DetailInfo detailInfo;
    public VideoDetailViewModel viewModel;
    /**
     * Created on the first download request and reused after that. The url-items observer closes
     * it.
     */
    public ProgressDialog progressDialog;

    /**
     * Use this factory so the arguments exist. onCreate reads them back without a null check.
     */
    public static CacheEntryFragment newInstance(int videoType, String videoId) {
        CacheEntryFragment fragment = new CacheEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        bundle.putString("videoId", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new EpisodeAdapter();
    }

    @Override
    public int getSpanCount() {
        // Comparing the string form is the same as videoType == 2. For example, type 2 gives one
        // column and type 1 gives five.
        return ("2".equals(String.valueOf(videoType))) ? 1 : 5;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_cache_entry;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        downloadTracker = MoonVideoApp.Companion.getInstance().getDownloadTracker();
        // The view model is scoped to the activity, so every fragment that gets it from mAct
        // shares the same instance.
        viewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);
        // Every id is 0, so this footer supplies no layout or state views. Loading more is never
        // handled, because onLoadMoreRequested is empty.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public int getLoadingViewId() {
                return 0;
            }

            @Override
            public int getLoadFailViewId() {
                return 0;
            }

            @Override
            public int getLoadEndViewId() {
                return 0;
            }
        });
        pageInfoLayout = (VideoPageInfoLayout) view.findViewById(R.id.layout_video_page_info);
        // The page selector gets the same video as the site selector, so both build their requests
        // for one id.
        pageInfoLayout.setSource(videoType, videoId);
        siteInfoLayout = (VideoSiteInfoLayout) view.findViewById(R.id.layout_video_site_info);
        // analyzeType, the type the layout's analysis requests carry (2: download), is set before
        // setSource so the layout is configured for this screen when the source is applied.
        siteInfoLayout.analyzeType = 2;
        siteInfoLayout.setSource(videoType, videoId);
        // The observers use the activity as their lifecycle owner, so they stay registered for as
        // long as the activity lives.
        viewModel.getDetailLiveData().observe(mAct, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                updateDetailInfo(DetailInfoRequest.REFRESH_TYPE_LOAD, detailInfo);
            }
        });
        viewModel.getSiteRefreshDetailLiveData().observe(mAct, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                updateDetailInfo(DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE, detailInfo);
            }
        });
        viewModel.getPageRefreshDetailLiveData().observe(mAct, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                updateDetailInfo(DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE, detailInfo);
            }
        });
        // Closing finishes the whole hosting activity, not just this fragment.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
        view.findViewById(R.id.tv_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the route for the ongoing-downloads screen.
                ARouter.getInstance().build("/moon/offline_ongoing").navigation();
            }
        });
        viewModel.getSiteListLiveData().observe(mAct, new Observer<List<SiteInfo>>() {
            @Override
            public void onChanged(@Nullable List<SiteInfo> siteInfos) {
                // A null or empty site list changes nothing.
                if (siteInfos == null || siteInfos.size() <= 0) {
                    return;
                }
                // If the site list arrives before any detail has been stored, no episode is
                // selected here.
                if (detailInfo != null) {
                    if (detailInfo.episodes.size() > 0) {
                        VideoRecord videoRecord = viewModel.getLocalPlayInfo();
                        // A remembered episode is used only when it lies strictly inside the
                        // total and on the loaded page. Otherwise the first episode is selected.
                        // In both cases no download starts.
                        EpisodeAdapter adapter = (EpisodeAdapter) mAdapter;
                        // Worked example: pageIndex 1, pageSize 30 and episodeNum 35 give index 5.
                        // Episode 35 is passed as the position, which matches row 5 of page 1 in
                        // convert.
                        int index = videoRecord == null ? -1 : videoRecord.episodeNum - adapter.pageIndex * adapter.pageSize;
                        if (videoRecord != null && videoRecord.episodeNum > 0 && detailInfo.total > videoRecord.episodeNum && index >= 0 && index < detailInfo.episodes.size()) {
                            adapter.selectEpisode(videoRecord.episodeNum, detailInfo.episodes.get(index), false);
                        } else {
                            adapter.selectEpisode(0, detailInfo.episodes.get(0), false);
                        }
                    }
                }
            }
        });
        viewModel.getUrlItemsListLiveData().observe(mAct, new Observer<UrlItemsList>() {
            @Override
            public void onChanged(UrlItemsList urlItemsList) {
                // A null request starts nothing, but the progress dialog below is still closed.
                DownloadRequestExtra request = viewModel.getDownloadRequest();
                if (request != null) {

                    String contentId = request.getContentId();
                    // Content the tracker already counts as downloaded is skipped silently.
                    if (!downloadTracker.isDownloaded(contentId)) {
                        // The confirmation appears only on a connected non-Wi-Fi network. With no
                        // connection at all, the else branch starts the download directly.
                        if (NetworkUtil.isNetworkConnected(getContext()) && !NetworkUtil.isWifiConnected(getContext())) {
                            String title = getResources().getString(R.string.dlg_title_download);
                            String yesButton = getResources().getString(R.string.dlg_button_download);
                            String noButton = getResources().getString(R.string.dlg_button_download_cancel);
                            AlertDialog dialog = new AlertDialog(getContext(), title, yesButton, noButton, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Only the continue button starts the download. Any other
                                    // dismissal starts nothing.
                                    if (dialog.getClickedId() == R.id.button_continue) {
                                        // The resolution is read when the dialog closes, so a
                                        // change made while it is open is used.
                                        downloadTracker.startDownload(contentId, Uri.parse(request.getDefinitionUrl(viewModel.selectedResolution.value)), request.getBiz(), "", MoonVideoApp.Companion.getInstance().buildRenderersFactory(false), request.m3u8);
                                    }
                                }
                            });
                            dialog.setMode(AlertDialog.MODE_CONFIRM);
                            // A tap outside the dialog cannot dismiss it, so the user must pick a
                            // button.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            downloadTracker.startDownload(contentId, Uri.parse(request.getDefinitionUrl(viewModel.selectedResolution.value)), request.getBiz(), "", MoonVideoApp.Companion.getInstance().buildRenderersFactory(false), request.m3u8);
                        }
                    }
                }

                // This runs whether a download started, the confirmation is showing, or nothing
                // happened. The activity check avoids dismissing a dialog whose window is going
                // away.
                if (progressDialog != null && mAct != null && !mAct.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which holds when the fragment is made through
        // newInstance.
        videoType = getArguments().getInt("videoType");
        videoId = getArguments().getString("videoId");
    }

    /**
     * Type 0 is the main detail, 1 the detail of another site and 2 of another page, matching the
     * three observers in initViews. Only an empty main detail clears the list. An empty site or
     * page update leaves the current episodes in place.
     */
    public final void updateDetailInfo(int refreshType, DetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.episodes.size() <= 0) {
            if (refreshType == DetailInfoRequest.REFRESH_TYPE_LOAD) {
                mAdapter.setNewData(null);
            }
            return;
        }
        this.detailInfo = detailInfo;
        // The page selector is bound only for non-empty details, so it never shows a page that the
        // list does not hold.
        pageInfoLayout.bindDetail(refreshType, detailInfo);
        // Another site's list always selects its first episode without downloading, since it has
        // no play record to restore.
        if (DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE == refreshType)
            ((EpisodeAdapter) mAdapter).selectEpisode(0, detailInfo.episodes.get(0), false);
        // pageNum arrives 1-based and the adapter's offset math counts from 0. The object keeps
        // its own value, so the same object can pass through here again.
        int pageNum = detailInfo.pageNum;
        if (pageNum > 0) {
            pageNum = pageNum - 1;
        }
        ((EpisodeAdapter) mAdapter).setPageData(pageNum, detailInfo.pageSize, detailInfo.episodes);
        // Marks the list as complete, so the adapter does not ask for another page by scrolling.
        mAdapter.loadMoreEnd();
    }

    /**
     * selectedPosition is an absolute episode number across pages: pageIndex * pageSize plus the
     * row. A highlight on another page therefore matches no visible row.
     */
    public class EpisodeAdapter extends BaseMultiItemQuickAdapter<Episode, BaseViewHolder> {
        /**
         * Starting at 0 highlights the first row of page 0 before any selection is made.
         */
        public int selectedPosition = 0;
        /**
         * pageIndex and pageSize are written only by setPageData. Every absolute-position
         * calculation in convert reads them.
         */
        public int pageIndex;
        public int pageSize;

        public EpisodeAdapter() {
            super(null);
            // Episode.getItemType picks the layout. convert fills only types 0 and 1, and any
            // other type is left as inflated.
            addItemType(0, R.layout.layout_item_episode2);
            addItemType(1, R.layout.layout_item_episode_variety2);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Episode episode) {
            // This key is used for every tracker lookup in the row, so it must match the key
            // selectEpisode checks.
            String key = episode.makeKey(videoId);
            ImageView downloadIcon = (ImageView) baseViewHolder.getView(R.id.iv_downloading);
            int type = episode.getItemType();
            switch (type) {
                case 0: {
                    TextView tv_episode = (TextView) baseViewHolder.getView(R.id.tv_episode);
                    // Example: pageIndex 2, pageSize 30 and row 4 display "65", which is the
                    // 1-based absolute number.
                    tv_episode.setText(String.valueOf(pageIndex * pageSize + baseViewHolder.getAdapterPosition() + 1));
                    // A completed download wins over everything else: its text is disabled and it
                    // shows no icon, even when it is the selected row.
                    if (downloadTracker.isDownloadCompleted(key)) {
                        tv_episode.setEnabled(false);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        downloadIcon.setImageResource(0);
                    } else if (downloadTracker.isDownloading(key) || (pageIndex * pageSize + baseViewHolder.getAdapterPosition()) == selectedPosition) {
                        tv_episode.setEnabled(true);
                        // Downloading and selected gives selected text with the white icon.
                        // Downloading only gives the orange icon. Selected only gives no icon.
                        if (downloadTracker.isDownloading(key) && (pageIndex * pageSize + baseViewHolder.getAdapterPosition()) == selectedPosition) {
                            tv_episode.setSelected(true);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.drawable.ic_download_ongoing_white);
                        } else if (downloadTracker.isDownloading(key)) {
                            tv_episode.setSelected(false);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.drawable.ic_download_ongoing_orange);
                        } else {
                            tv_episode.setSelected(true);
                            downloadIcon.setVisibility(View.INVISIBLE);
                            downloadIcon.setImageResource(0);
                        }
                    } else {
                        tv_episode.setEnabled(true);
                        tv_episode.setSelected(false);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        downloadIcon.setImageResource(0);
                    }
                    tv_episode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is computed when the click happens, so it follows the
                            // row's current adapter position.
                            selectEpisode(pageIndex * pageSize + baseViewHolder.getAdapterPosition(), episode, true);
                        }
                    });
                }
                break;
                // Variety rows show the date and title and use the same state rules, but the
                // orange icon appears in both downloading cases.
                case 1: {
                    TextView tv_time = (TextView) baseViewHolder.getView(R.id.tv_time);
                    tv_time.setText(episode.date);
                    TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
                    tvTitle.setText(episode.title);
                    if (downloadTracker.isDownloadCompleted(key)) {
                        tvTitle.setEnabled(false);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        downloadIcon.setImageResource(0);
                    } else if (downloadTracker.isDownloading(key) || (pageIndex * pageSize + baseViewHolder.getAdapterPosition()) == selectedPosition) {
                        tvTitle.setEnabled(true);
                        if (downloadTracker.isDownloading(key) && (pageIndex * pageSize + baseViewHolder.getAdapterPosition()) == selectedPosition) {
                            tvTitle.setSelected(true);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.drawable.ic_download_ongoing_orange);
                        } else if (downloadTracker.isDownloading(key)) {
                            tvTitle.setSelected(false);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.drawable.ic_download_ongoing_orange);
                        } else {
                            tvTitle.setSelected(true);
                            downloadIcon.setVisibility(View.INVISIBLE);
                            downloadIcon.setImageResource(0);
                        }
                    } else {
                        tvTitle.setEnabled(true);
                        tvTitle.setSelected(false);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        downloadIcon.setImageResource(0);
                    }
                    baseViewHolder.getView(R.id.fl_episode_variety).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectEpisode(pageIndex * pageSize + baseViewHolder.getAdapterPosition(), episode, true);
                        }
                    });
                }
                break;
            }
        }

        /**
         * Replacing the data does not reset selectedPosition, so the highlight follows the
         * absolute episode number across page switches.
         */
        public void setPageData(int pageIndex, int pageSize, List<Episode> episodes) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.setNewData(episodes);
        }

        /**
         * The highlight always moves and every row is redrawn. The dialog and the view-model
         * request happen only when download is true and the episode is not downloaded yet, so an
         * already downloaded episode just moves the highlight.
         */
        public void selectEpisode(int position, Episode episode, boolean download) {
            selectedPosition = position;
            notifyDataSetChanged();
            if (download) {
                if (!downloadTracker.isDownloaded(episode.makeKey(videoId))) {
                    // The dialog is bound to the activity that was current when it was first
                    // created.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mAct);
                        progressDialog.setMessage("正在下载，请稍等");
                    }
                    progressDialog.show();
                    // The view model is asked only after the dialog is showing. The url-items
                    // observer in initViews is what closes it again.
                    viewModel.selectEpisode(position, episode);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with the removal in onPause, so a paused fragment gets no download
        // callbacks.
        downloadTracker.addListener(this);
    }

    @Override
    public void onPause() {
        // The listener is removed before the superclass pause runs.
        downloadTracker.removeListener(this);
        super.onPause();
    }

    /**
     * Pull-to-refresh does nothing here, because data arrives only through the view-model
     * observers.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Also empty: paging is driven by the page selector, not by scrolling to the end.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onDownloadsChanged() {
        // Any change in download state can alter icons and enabled states, so every visible row is
        // rebound.
        mAdapter.notifyDataSetChanged();
    }
}
