/*
 * Drives the bottom action bar of the video detail screen: back, favorite, download and share.
 * Observers on the activity-scoped VideoDetailViewModel keep the current episode, url list,
 * resolutions and share info in fields, and they update the favorite state, the share button's
 * visibility and whether download is enabled. A download click either opens a resolution dialog
 * (content type 0), leading to prepareDownload and then startDownload, or routes to the cache
 * entry page. The layout is registered with the app's DownloadTracker only while attached to a
 * window.
 */
package com.android.moonvideo.detail.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.analyze.AnalyzeRequest;
import app.projection.FullWidthBottomSheetDialog;
import app.record.VideoRecord;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.detail.DetailStateMachine;
import com.android.moonvideo.share.ShareUtil;
import util.ToastUtils;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.share.model.ShareInfo;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.util.NetworkUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaiscool.mvideo.R;

import detail.VideoDetailViewModel;

import java.util.List;

public class VideoDetailBottomActionLayout extends FrameLayout implements View.OnClickListener,
        DownloadTracker.Listener {

    public BaseActivity activity;
    public VideoDetailViewModel viewModel;
    public Episode episode;
    public UrlItemsList urlItems;
    public List<UrlItem.Resolution> resolutions;
    public DownloadTracker downloadTracker;
    public int contentType;
    public View downloadButton;
    public ImageView favorView;
    public View shareButton;
    public ShareInfo shareInfo;

    public VideoDetailBottomActionLayout(Context context) {
        super(context);
        this.initViews();
    }

    public VideoDetailBottomActionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public VideoDetailBottomActionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public final void initViews() {
        // The context must be a BaseActivity. It serves as the ViewModel scope and as the
        // lifecycle owner, so every observer below is removed only when that activity is
        // destroyed.
        activity = (BaseActivity) getContext();
        // 获取DownloadTracker
        downloadTracker = MoonVideoApp.instance.getDownloadHelper().getDownloadTracker();

        viewModel = ViewModelProviders.of(activity).get(VideoDetailViewModel.class);

        // 加载布局
        inflate(getContext(), R.layout.detail_layout_bottom_action, this);

        // 返回
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        // 下载
        downloadButton = this.findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this);
        // Download starts disabled and is enabled only after a non-empty url list arrives from the
        // view model.
        disableDownload();

        // 收藏
        favorView = (ImageView) VideoDetailBottomActionLayout.this.findViewById(R.id.iv_favor);
        favorView.setOnClickListener(this);
        // 关注
        this.findViewById(R.id.iv_follow).setOnClickListener(this);

        // 分享
        shareButton = this.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);


        // data
        viewModel.getPlayInfoLiveData().observe(activity, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord record) {
                // A null record means there is no play info, so the favorite icon is shown
                // unselected.
                if (record != null) {
                    boolean isFavor = record.isFavor;
                    favorView.setSelected(isFavor);
                } else {
                    favorView.setSelected(false);
                }
            }
        });

        // 监听Episode更新
        viewModel.getEpisodeLiveData().observe(activity, new Observer<Episode>() {
            @Override
            public void onChanged(Episode e) {
                episode = e;
            }
        });

        // 监听UrlItems,Resolutions更新
        viewModel.getUrlItemsListLiveData().observe(activity, new Observer<UrlItemsList>() {
            @Override
            public void onChanged(@Nullable UrlItemsList itemsList) {
                // Null or empty lists are ignored, leaving the previous urlItems, resolutions and
                // button state in place. The first non-empty list enables download.
                if (itemsList != null && itemsList.urls.size() > 0) {
                    resolutions = itemsList.resolutions;
                    urlItems = itemsList;
                    downloadButton.setEnabled(true);
                }
            }
        });
        viewModel.getStatusCodeLiveData().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // Only the analyze-error status disables download; other statuses leave the button
                // as it is, and a later non-empty url list enables it again.
                if (status != null && DetailStateMachine.STATE_ANALYZE_ERROR == status) {
                    disableDownload();
                }
            }
        });

        viewModel.getDetailLiveData().observe(activity, new Observer<DetailInfo>() {
            @Override
            public void onChanged(DetailInfo info) {
                // Share shows only when the detail carries share info with a non-empty url;
                // otherwise the button is hidden.
                if (info != null && info.shareInfo != null && !TextUtils.isEmpty(info.shareInfo.url)) {
                    shareInfo = info.shareInfo;
                    shareButton.setVisibility(VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
            }
        });
    }

    public void disableDownload() {
        downloadButton.setEnabled(false);
    }

    /**
     * Only the type is stored. It chooses between the resolution dialog (type 0) and the
     * cache-entry route, and until this is called the field is 0.
     */
    public void setContentType(int contentType, String contentId) {
        this.contentType = contentType;
    }

    /**
     * Registers this layout with the download tracker.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        downloadTracker.addListener(this);
    }

    /**
     * Unregisters this layout from the download tracker.
     */
    @Override
    public void onDetachedFromWindow() {
        downloadTracker.removeListener(this);
        super.onDetachedFromWindow();
    }


    /**
     * Builds a fresh VideoDefinitionLayout on each call and sets dark theme before the title and
     * data, so both pick up the dark colors. The layout is shown in a bottom sheet whose cancel
     * button is bound to that sheet.
     */
    public final void showDefinitionDialog() {
        VideoDefinitionLayout definitionLayout = new VideoDefinitionLayout(getContext());
        definitionLayout.darkTheme = true;
        definitionLayout.setTitleText(getResources().getString(R.string.detail_definition_select));
        definitionLayout.setData(resolutions);
        final FullWidthBottomSheetDialog dialog = new FullWidthBottomSheetDialog(getContext());
        definitionLayout.setCancel(dialog);
        dialog.setContentView(definitionLayout);
        dialog.show();

        // The sheet is dismissed first. The position is then checked against the resolutions
        // field, which a newer url list may have replaced since the dialog opened.
        definitionLayout.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                if (position < resolutions.size()) {
                    final UrlItem.Resolution resolution = resolutions.get(position);
                    prepareDownload(resolution);
                }
            }
        });
    }

    /**
     * Looks for a url item whose resolution value equals the chosen one, keeping the last one when
     * several match. With a match the download starts at once; otherwise a new url list for that
     * resolution is requested first.
     */
    public final void prepareDownload(final UrlItem.Resolution resolution) {
        UrlItem matchItem = null;

        if (urlItems != null && urlItems.urls != null) {
            for (UrlItem item : urlItems.urls) {
                if (item.resolution.value.equals(resolution.value)) {
                    matchItem = item;
                }
            }
        }

        if (matchItem != null) {
            startDownload(resolution.value);
        } else {
            AnalyzeRequest urlRequest = viewModel.getUrlRequest();
            // The resolution is written into the view model's shared url request before it is
            // sent, so the requested list is for the chosen resolution.
            urlRequest.resolution = resolution.value;

            // Captured so the observer below can tell the list held before the request from a
            // newly delivered one.
            final UrlItemsList previous = viewModel.getUrlItemsListLiveData().getValue();
            viewModel.requestUrlItems(getContext(), urlRequest);
            // A one-shot observer waits for the next list after the one held at request time,
            // starts the download once and then removes only itself.
            viewModel.getUrlItemsListLiveData().observe(activity, new Observer<UrlItemsList>() {
                @Override
                public void onChanged(UrlItemsList itemsList) {
                    // Observing LiveData delivers the current value right away, and that value is
                    // the list captured before the request, so this first callback is skipped by
                    // reference comparison.
                    if (itemsList == previous) {
                        return;
                    }
                    viewModel.getUrlItemsListLiveData().removeObserver(this);
                    startDownload(resolution.value);
                }
            });
        }
    }

    /**
     * Does nothing when the view model has no download request. For content type 0 the video is
     * downloaded through the DownloadTracker; any other type routes to the cache entry page with
     * the chosen definition value.
     */
    public final void startDownload(final String value) {
        final DownloadRequestExtra extra = viewModel.getDownloadRequest();
        if (extra != null) {
            final String contentId = extra.getContentId();
            Log.d("download", "contentId: " + contentId);
            if ("0".equals(String.valueOf(contentType))) {
                // An already downloaded contentId only produces a toast, and no second download is
                // started.
                if (downloadTracker.isDownloaded(contentId)) {
                    ToastUtils.show(MoonVideoApp.instance, R.string.download_not_null);
                } else {
                    // Confirmation is asked only when a connection exists that is not Wi-Fi. On
                    // Wi-Fi, and when there is no connection at all, the download starts straight
                    // away.
                    if (NetworkUtil.isNetworkConnected(getContext()) && !NetworkUtil.isWifiConnected(getContext())) {
                        String title = getResources().getString(R.string.dlg_title_download);
                        String buttonContinue = getResources().getString(R.string.dlg_button_download);
                        String buttonCancel = getResources().getString(R.string.dlg_button_download_cancel);
                        final AlertDialog dialog = new AlertDialog(getContext(), title, buttonContinue, buttonCancel, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // The dismiss listener runs for any dismissal, so the clicked id
                                // tells a continue press apart from other ways of closing; only
                                // continue starts the download.
                                if (dialog.getClickedId() == R.id.button_continue) {
                                    downloadTracker.startDownload(contentId, Uri.parse(extra.getDefinitionUrl(value)),
                                            extra.getBiz(), "", MoonVideoApp.instance.getDownloadHelper().buildRenderersFactory(false), extra.m3u8);
                                    ToastUtils.show(MoonVideoApp.instance,
                                            getResources().getString(R.string.download_ongoing, extra.title));
                                }
                            }
                        });
                        dialog.setMode(AlertDialog.MODE_CONFIRM);
                        // A touch outside the dialog does not close it, so it cannot end that way
                        // without a choice.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        downloadTracker.startDownload(contentId, Uri.parse(extra.getDefinitionUrl(value)),
                                extra.getBiz(), "", MoonVideoApp.instance.getDownloadHelper().buildRenderersFactory(false), extra.m3u8);
                        ToastUtils.show(MoonVideoApp.instance, getResources().getString(R.string.download_ongoing, extra.title));
                    }
                }
            } else {
                ARouter.getInstance().build("/moon/cache_entry")
                        .withInt("videoType", extra.videoType)
                        .withString("videoId", extra.videoId)
                        .withString("siteId", extra.siteId)
                        .withString("definitionValue", value)
                        .navigation();
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
    }

    /**
     * onClick events.
     *
     * @param v the clicked view.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // R's ids are not constants in this build, so the ids are told apart with if/else.
        if (resId == R.id.iv_back) {
                ((Activity) getContext()).finish();
        } else if (resId == R.id.iv_favor) {
                viewModel.toggleFavor(activity);
        } else if (resId == R.id.iv_download) {
                DownloadRequestExtra extra = viewModel.getDownloadRequest();
                if (extra == null) {
                    return;
                }

                // Type 0 lets the user pick a resolution before downloading. Other types go to the
                // cache entry page without a definition value, unlike the route in startDownload.
                if ("0".equals(String.valueOf(contentType))) {
                    showDefinitionDialog();
                } else {
                    ARouter.getInstance().build("/moon/cache_entry")
                            .withInt("videoType", extra.videoType)
                            .withString("videoId", extra.videoId)
                            .withString("siteId", extra.siteId)
                            .navigation();
                }
        } else if (resId == R.id.iv_share) {
                // The share button is visible only when share info is present, and this check also
                // covers clicks before any detail has arrived.
                if (shareInfo != null) {
                    ShareUtil.showShare(getContext(), shareInfo);
                }
        }
    }
}
