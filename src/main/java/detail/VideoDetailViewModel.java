/*
 * Holds the state of a video detail screen and fills it from repositories. Each load method builds
 * a repository from the context and takes one getOnce result. Its subscriber stores the result in
 * plain fields and LiveData and moves statusCodeLiveData through DetailStateMachine states.
 * loadDetail, selectSite and selectEpisode fill detailInfo, the static currentSite and the current
 * episode. requestUrlItems reads all three to build a download request, so they must have run
 * first. observePlayInfo must have delivered a record before toggleFavor has anything to change.
 * reset clears most of this state, including the static site that all instances share.
 */
package detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.analyze.AnalyzeRequest;
import app.analyze.Filter;
import app.projection.ProjectionUtils;
import app.server.MyServer;

import com.android.moonvideo.detail.model.http.fetcher.AnalyzeFetcher;
import com.android.moonvideo.detail.model.http.fetcher.DetailInfoFetcher;
import com.android.moonvideo.detail.model.http.fetcher.SiteInfoFetcher;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.detail.model.repository.DetailInfoRepository;
import com.android.moonvideo.detail.model.repository.SiteInfoRepository;
import com.android.moonvideo.detail.model.repository.UrlInfoRepository;

import app.record.VideoRecord;
import app.record.VideoRepository;

import com.android.emit.data.repository.DataItem;

import rx.functions.Action1;

import speed.SpeedItem;

import util.ToastUtils;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.detail.DetailStateMachine;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.view.layout.VideoSpeedLayout;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailViewModel extends ViewModel {
    public MutableLiveData<DetailInfo> detailLiveData = new MutableLiveData<>();
    /**
     * detailLiveData, siteRefreshDetailLiveData and pageRefreshDetailLiveData all carry
     * DetailInfo. loadDetail picks exactly one of them by the filter's flags, so an observer of
     * one never sees loads of another kind.
     */
    public MutableLiveData<DetailInfo> pageRefreshDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<DetailInfo> siteRefreshDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<List<SiteInfo>> siteListLiveData = new MutableLiveData<>();
    public MutableLiveData<SiteInfo> siteLiveData = new MutableLiveData<>();
    public MutableLiveData<Episode> episodeLiveData = new MutableLiveData<>();
    public MutableLiveData<UrlItemsList> urlItemsListLiveData = new MutableLiveData<>();

    public MutableLiveData<Long> getLastRefreshLiveData() {
        return lastRefreshLiveData;
    }

    public MutableLiveData<Long> playbackPositionLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoRecord> playInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoRecord> localPlayInfoLiveData = new MutableLiveData<>();

    /**
     * Becomes true once the record observer has fired, and limits localPlayInfoLiveData to the
     * first record seen. Only reset clears it, so calling observePlayInfo again without reset
     * never republishes the local record.
     */
    public boolean isPlayInfoLoaded = false;
    public MutableLiveData<Integer> episodeIndexLiveData = new MutableLiveData<>();
    /**
     * The record LiveData currently observed, kept so that observePlayInfo can detach the activity
     * from it before switching to another id.
     */
    public LiveData<VideoRecord> playInfoSource;

    public MutableLiveData<Boolean> favorLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> statusCodeLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> lastRefreshLiveData = new MutableLiveData<>();

    public AnalyzeRequest urlRequest;
    public UrlItemsList urlItems;
    public List<UrlItem.Resolution> resolutions;
    public UrlItem.Resolution selectedResolution;
    public Filter detailRequest;
    public DetailInfo detailInfo;
    public DownloadRequestExtra downloadRequest;
    public long favorTs;
    /**
     * Index into detailInfo.episodes of the current episode. selectEpisode sets it directly and
     * playNextEpisode advances it.
     */
    public int episodeIndex;

    /**
     * Static, so every instance reads and writes the same site, and reset on any instance clears
     * it for all of them. requestUrlItems needs it non-null to build a download request.
     */
    @Nullable
    public static SiteInfo currentSite;

    public String currentVideoId = "";

    /**
     * Seeds status with STATE_NONE and position with zero, so reads of either start non-null.
     */
    public VideoDetailViewModel() {
        statusCodeLiveData.setValue(DetailStateMachine.STATE_NONE);
        playbackPositionLiveData.setValue(0L);
    }

    /**
     * Must run on the main thread, as LiveData.setValue requires. Each call notifies active status
     * observers even when the status value repeats.
     */
    @MainThread
    public final void setStatus(int status) {
        statusCodeLiveData.getValue().intValue();
        statusCodeLiveData.setValue(status);
    }

    public ArrayList<SpeedItem> speedList = VideoSpeedLayout.getSpeedList();
    /**
     * Takes the fifth entry from its own getSpeedList call, so that list must hold at least five
     * items or construction throws.
     */
    public SpeedItem defaultSpeed = VideoSpeedLayout.getSpeedList().get(4);

    /**
     * Position is set to null rather than zero, and getLastPlaybackPosition reads that back as 0.
     * urlRequest, urlItems, the resolution fields, episodeIndexLiveData and lastRefreshLiveData
     * keep their values.
     */
    public void reset() {
        detailLiveData.setValue(null);
        pageRefreshDetailLiveData.setValue(null);
        siteRefreshDetailLiveData.setValue(null);
        siteListLiveData.setValue(null);
        siteLiveData.setValue(null);
        episodeLiveData.setValue(null);
        urlItemsListLiveData.setValue(null);
        playbackPositionLiveData.setValue(null);
        statusCodeLiveData.setValue(DetailStateMachine.STATE_NONE);
        playInfoLiveData.setValue(null);
        localPlayInfoLiveData.setValue(null);
        isPlayInfoLoaded = false;
        favorLiveData.setValue(null);
        favorTs = 0;
        episodeIndex = 0;
        detailInfo = null;
        currentSite = null;
        detailRequest = null;
        downloadRequest = null;
    }

    /**
     * The index advances before the bounds check. With three episodes and episodeIndex 2, it
     * becomes 3, the check fails and nothing is published, yet the index stays 3. A highlighted
     * next episode is also skipped silently, with the index still moved. Unlike selectEpisode,
     * this publishes the index to episodeIndexLiveData.
     */
    public void playNextEpisode() {
        episodeIndex++;
        if (detailInfo != null && detailInfo.episodes != null && detailInfo.episodes.size() > episodeIndex) {
            Episode nextEpisode = detailInfo.episodes.get(episodeIndex);
            if (!nextEpisode.highlighted) {
                episodeLiveData.setValue(nextEpisode);
                episodeIndexLiveData.setValue(episodeIndex);
                setStatus(DetailStateMachine.STATE_SET_CURRENT_EPISODE);
            }
        }
    }

    public MutableLiveData<DetailInfo> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<DetailInfo> getSiteRefreshDetailLiveData() {
        return siteRefreshDetailLiveData;
    }

    public MutableLiveData<SiteInfo> getSiteLiveData() {
        return siteLiveData;
    }

    public MutableLiveData<List<SiteInfo>> getSiteListLiveData() {
        return siteListLiveData;
    }

    public MutableLiveData<DetailInfo> getPageRefreshDetailLiveData() {
        return pageRefreshDetailLiveData;
    }

    public MutableLiveData<Episode> getEpisodeLiveData() {
        return episodeLiveData;
    }

    public MutableLiveData<Integer> getStatusCodeLiveData() {
        return statusCodeLiveData;
    }

    public MutableLiveData<UrlItemsList> getUrlItemsListLiveData() {
        return urlItemsListLiveData;
    }

    public LiveData<VideoRecord> getPlayInfoLiveData() {
        return playInfoLiveData;
    }

    public LiveData<VideoRecord> getLocalPlayInfoLiveData() {
        return localPlayInfoLiveData;
    }

    public AnalyzeRequest getUrlRequest() {
        return urlRequest;
    }

    public DownloadRequestExtra getDownloadRequest() {
        return downloadRequest;
    }

    public Filter getDetailRequest() {
        return detailRequest;
    }

    public DetailInfo getDetailInfo() {
        return detailInfo;
    }

    public Episode getEpisode() {
        return episodeLiveData.getValue();
    }

    public SiteInfo getSite() {
        return siteLiveData.getValue();
    }

    public VideoRecord getPlayInfo() {
        return playInfoLiveData.getValue();
    }

    public VideoRecord getLocalPlayInfo() {
        return localPlayInfoLiveData.getValue();
    }

    public boolean isFavor() {
        // A missing favor value, as after reset or before any record arrives, counts as not
        // favored.
        return favorLiveData.getValue() != null ? favorLiveData.getValue() : false;
    }

    public long getLastPlaybackPosition() {
        return playbackPositionLiveData.getValue() != null ? playbackPositionLiveData.getValue() : 0;
    }

    public long getFavorTs() {
        return favorTs;
    }

    public int getEpisodeIndex() {
        return episodeIndex;
    }

    /**
     * Stores wall-clock milliseconds, so the value follows any change to the device clock.
     */
    public void updateLastRefresh() {
        lastRefreshLiveData.setValue(System.currentTimeMillis());
    }

    /**
     * Stores the index and episode as given, without checking that they match, and leaves
     * episodeIndexLiveData untouched.
     */
    public void selectEpisode(int index, Episode episode) {
        episodeIndex = index;
        episodeLiveData.setValue(episode);
        setStatus(DetailStateMachine.STATE_SET_CURRENT_EPISODE);
    }

    public void loadDetail(Context context, Filter filter) {
        // Stored before the fetch, so getDetailRequest returns the latest filter even while the
        // load is pending or after it fails.
        detailRequest = filter;
        DetailInfoRepository.provideRepository(context, DetailInfoFetcher.provideFetcher(context))
                .getOnce(new DetailInfoRequest(filter.result, filter.name, filter.params, filter.flags))
                .subscribe(new Action1<DataItem<DetailInfo>>() {
                    @Override
                    public void call(DataItem<DetailInfo> res) {
                        // A missing result marks a load error whatever the flags are. In each case
                        // below, status is set before the data LiveData, so status observers run
                        // before data observers see the new value.
                        if (res == null || res.data == null) {
                            setStatus(DetailStateMachine.STATE_LOAD_DETAIL_ERROR);
                        } else {
                            // flags picks both the status and the LiveData: 0 → 20001/detail, 1 →
                            // 20002/site refresh, 2 → 20003/page refresh. Any other value leaves
                            // detailInfo and the status unchanged.
                            switch (filter.flags) {
                                case DetailInfoRequest.REFRESH_TYPE_LOAD:
                                    setStatus(DetailStateMachine.STATE_LOAD_DETAIL_NORMAL);
                                    detailLiveData.setValue(res.data);
                                    detailInfo = res.data;
                                    break;

                                case DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE:
                                    setStatus(DetailStateMachine.STATE_LOAD_DETAIL_SITE_REFRESH);
                                    siteRefreshDetailLiveData.setValue(res.data);
                                    detailInfo = res.data;
                                    break;

                                case DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE:
                                    setStatus(DetailStateMachine.STATE_LOAD_DETAIL_PAGE_REFRESH);
                                    pageRefreshDetailLiveData.setValue(res.data);
                                    detailInfo = res.data;
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the whole site catalog and keeps the order of siteIds, not of the catalog. For
     * example, ids [b, a, x] against a catalog holding a and b give [b, a]. An id with no match is
     * dropped, and a repeated id is added again. A failed fetch leaves both the status and the
     * list unchanged.
     */
    public void loadSiteList(Context context, List<String> siteIds) {
        SiteInfoRepository.provideRepository(context, SiteInfoFetcher.provideFetcher(context))
                .getOnce(NonParam.INSTANCE)
                .subscribe(new Action1<DataItem<SiteInfoList>>() {
                    @Override
                    public void call(DataItem<SiteInfoList> value) {
                        if (value != null && value.data != null) {
                            List<SiteInfo> sites = new ArrayList<SiteInfo>(siteIds.size());
                            for (String id : siteIds) {
                                for (SiteInfo si : value.data.siteInfos) {
                                    if (id.equals(si.id)) {
                                        sites.add(si);
                                        break;
                                    }
                                }
                            }
                            setStatus(DetailStateMachine.STATE_LOAD_SITE_LIST);
                            siteListLiveData.setValue(sites);
                        }
                    }
                });
    }

    /**
     * Writes the static currentSite as well as the LiveData, so the two agree until reset or until
     * another instance selects a site.
     */
    public void selectSite(SiteInfo site) {
        currentSite = site;
        siteLiveData.setValue(site);
        setStatus(DetailStateMachine.STATE_SET_CURRENT_SITE);
    }

    /**
     * Stores the request and reports the start of analysis before fetching. The result feeds
     * urlItems, resolutions, urlItemsListLiveData and possibly downloadRequest.
     */
    public void requestUrlItems(Context context, AnalyzeRequest request) {
        urlRequest = request;
        setStatus(DetailStateMachine.STATE_START_ANALYZE_VIDEO);
        UrlInfoRepository.provideRepository(context, new AnalyzeFetcher(context))
                .getOnce(request)
                .subscribe(new Action1<DataItem<UrlItemsList>>() {
                    @Override
                    public void call(DataItem<UrlItemsList> value) {
                        // An empty bodyJson counts as failure even when data is present.
                        if (value != null && value.data != null
                                && !TextUtils.isEmpty(value.data.bodyJson)) {

                            setStatus(DetailStateMachine.STATE_ANALYZE_VIDEO_INFO);
                            // Tags every returned item with the requested episode. When the
                            // request carries no episode, the items keep their own.
                            if (request.episode != null) {
                                for (UrlItem ui : value.data.urls) {
                                    ui.episode = request.episode;
                                }
                            }
                            // The download request is built from the first URL only when detail,
                            // episode, site and at least one URL are all present. Otherwise
                            // downloadRequest keeps its previous value.
                            if (detailInfo != null && episodeLiveData.getValue() != null
                                    && currentSite != null && value.data.urls.size() > 0) {
                                UrlItem ui = value.data.urls.get(0);
                                UrlItemsList val = value.data;
                                DownloadRequestExtra dr = new DownloadRequestExtra(
                                        detailInfo.videoType, currentSite.id, detailInfo.videoId,
                                        episodeLiveData.getValue().episode,
                                        episodeLiveData.getValue().albumTitle,
                                        detailInfo.title, ui.url, ui.isM3U8Type(),
                                        ui.requestHeaders, ui.segRequestHeaders, detailInfo.thumbnailImage);
                                // All resolved items travel with the request, not just the first
                                // one whose url and headers it uses.
                                dr.urls = val.urls;
                                setDownloadRequest(dr);
                            }
                            // Stored whether or not a download request was built.
                            urlItems = value.data;
                            resolutions = value.data.resolutions;
                            urlItemsListLiveData.setValue(value.data);
                        } else {
                            // A failure with a resolution requested only shows a toast and leaves
                            // status at STATE_START_ANALYZE_VIDEO. A failure without one moves
                            // status to STATE_ANALYZE_ERROR.
                            if (!TextUtils.isEmpty(request.resolution)) {
                                ToastUtils.show(MoonVideoApp.appContext, R.string.detail_definition_failure);
                            } else {
                                setStatus(DetailStateMachine.STATE_ANALYZE_ERROR);
                            }
                        }
                    }
                });
    }

    public void setDownloadRequest(DownloadRequestExtra dr) {
        downloadRequest = dr;
    }

    /**
     * Unlike requestUrlItems, this stores neither the request nor the result, sets no
     * urlItemsListLiveData and sets no start status; it only casts the first item. A failed fetch
     * without a resolution in the request ends silently.
     */
    public void fetchAndPlayUrlItems(Context context, AnalyzeRequest request) {
        UrlInfoRepository.provideRepository(context, new AnalyzeFetcher(context))
                .getOnce(request)
                .subscribe(new Action1<DataItem<UrlItemsList>>() {
                    @Override
                    public void call(DataItem<UrlItemsList> value) {
                        if (value != null && value.data != null
                                && !TextUtils.isEmpty(value.data.bodyJson)) {
                            setStatus(DetailStateMachine.STATE_ANALYZE_VIDEO_INFO);

                            if (request.episode != null) {
                                for (UrlItem ui : value.data.urls) {
                                    ui.episode = request.episode;
                                }
                            }
                            if (value.data.urls != null
                                    && value.data.urls.size() > 0) {
                                // As in ProjectionUtils.selectResolution: a stream of priority
                                // other than 0 reaches the TV through the phone's server, which
                                // fetches the posted item.
                                UrlItem item = value.data.urls.get(0);
                                ProjectionUtils.castUrl(item.priority == 0 ? item.url : MyServer.getLocalServerUrl());
                                // Uses postValue rather than setValue, so it can be called from
                                // any thread, and observers receive the item on a later
                                // main-thread pass.
                                ProjectionUtils.urlItemLiveData.postValue(item);
                            } else {
                                ToastUtils.show(MoonVideoApp.appContext, R.string.detail_definition_failure);
                            }
                        } else {
                            if (!TextUtils.isEmpty(request.resolution)) {
                                ToastUtils.show(MoonVideoApp.appContext, R.string.detail_definition_failure);
                            }
                        }
                    }
                });
    }


    public void setLastPlaybackPosition(long position) {
        playbackPositionLiveData.setValue(position);
    }

    /**
     * Detaches this activity from any previous record source first, so that only one record stream
     * feeds these LiveData. The new observer is bound to the activity's lifecycle.
     */
    public void observePlayInfo(BaseActivity activity, String id, String siteId) {
        if (playInfoSource != null) {
            playInfoSource.removeObservers(activity);
        }
        playInfoSource = VideoRepository.getInstance(activity)
                .getRecord(id, siteId);
        playInfoSource.observe(activity, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord videoRecord) {
                // No stored record means not favored; favorTs keeps its prior value in that case.
                if (videoRecord != null) {
                    favorLiveData.setValue(videoRecord.isFavor);
                    // favorTs is the record's, the field toggleFavor sets to the current time.
                    favorTs = videoRecord.favorTs;
                    Log.d("VideoDetailViewModel", videoRecord.toString());
                } else {
                    favorLiveData.setValue(false);
                }

                playInfoLiveData.setValue(videoRecord);
                // Only the first emission, even a null one, reaches localPlayInfoLiveData, which
                // keeps the record as first seen while playInfoLiveData follows every change.
                if (!isPlayInfoLoaded) {
                    localPlayInfoLiveData.setValue(videoRecord);
                }
                isPlayInfoLoaded = true;
            }
        });
    }

    /**
     * Changes the record object held by playInfoLiveData in place and saves it. favorLiveData is
     * not set here; it changes only when the observer in observePlayInfo receives a record. Does
     * nothing before a record has arrived.
     */
    public void toggleFavor(Context context) {
        if (getPlayInfo() != null) {
            VideoRecord record = getPlayInfo();
            record.isFavor = !record.isFavor;
            record.favorTs = System.currentTimeMillis();
            saveRecord(context, record);
        }
    }

    /**
     * Stamps recordTs on the passed object itself before inserting it, so the caller's record is
     * modified.
     */
    public void saveRecord(Context context, VideoRecord record) {
        record.recordTs = System.currentTimeMillis();
        VideoRepository.getInstance(context)
                .insert(record);
    }
}
