/*
 * Holds the state of a video detail screen as LiveData streams plus plain fields that can be read
 * synchronously. Detail loading, site filtering, site and episode selection, and URL analysis each
 * record a numeric code in detailInfoProcessState through setState, and the previous code is kept
 * in lastState. Watch and favorite data come from a local video-record LiveData observed per
 * activity. fetchUrlItemsList builds download parameters only once detail info, an episode and the
 * static sCurrentSiteInfo have been set by the other calls. resetData returns every stream and
 * field to its initial value so the model can be reused for another video.
 */
package com.android.moonvideo.detail.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.SiteInfoList;
import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.model.http.fetcher.AnalyzeFetcher;
import com.android.moonvideo.detail.model.http.fetcher.DetailInfoFetcher;
import com.android.moonvideo.detail.model.http.fetcher.SiteInfoFetcher;
import com.android.moonvideo.detail.model.http.request.AnalyzeRequest;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.detail.model.repository.DetailInfoRepository;
import com.android.moonvideo.detail.model.repository.SiteInfoRepository;
import com.android.moonvideo.detail.model.repository.UrlInfoRepository;
import com.android.moonvideo.videorecord.model.VideoRecord;
import com.android.moonvideo.videorecord.model.VideoRecordRepository;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoDetailViewModel extends ViewModel {
    private static final String TAG = "VideoDetailViewModel";
    /**
     * 当前播放的站点
     */
    public static SiteInfo sCurrentSiteInfo;

    /**
     * These three streams carry the same type. fetchDetailInfo picks one by the request's
     * refreshType (0 → this one, 1 → site refresh, 2 → page refresh), so observers can tell an
     * initial load from a refresh.
     */
    private MutableLiveData<DetailInfo> loadDetailInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<DetailInfo> pageRefreshDetailInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<DetailInfo> siteRefreshDetailInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<SiteInfo>> siteInfoListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<SiteInfo> currentSiteInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Episode> currentEpisodeMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<UrlItemsList> currentUrlItemsMutableLiveData = new MutableLiveData<>();
    /**
     * Copy of the last loaded detail, whichever of the three streams received it. It is read by
     * getDetailInfoSync and when building download parameters.
     */
    private DetailInfo detailInfo;
    private DetailInfoRequest detailInfoRequest;

    private MutableLiveData<Long> currentSeekToLiveData = new MutableLiveData<>();
    private MutableLiveData<VideoRecord> currentVideoRecordLiveData = new MutableLiveData<>();
    /**
     * Receives only the first record callback after construction or resetData, guarded by
     * localVideoRecordChecked.
     */
    private MutableLiveData<VideoRecord> currentVideoRecordLiveDataOneShot = new MutableLiveData<>();
    /**
     * The repository LiveData currently being observed, kept so that the next loadVideoRecord can
     * detach its observers.
     */
    private LiveData<VideoRecord> lastVideoRecordLiveData;
    private boolean localVideoRecordChecked = false;
    private DownloadRequestExtra currentDownloadRequestExtra;
    private MutableLiveData<Boolean> favorVideoLiveData = new MutableLiveData<>();
    private long favorTimestamp;
    private int episodeIndex;
    /**
     * Starts at 10000 and stays non-null, which setState and getCurrentState rely on when they
     * unbox its value.
     */
    private MutableLiveData<Integer> detailInfoProcessState = new MutableLiveData<>();
    /**
     * Matches the initial code, so getLastState returns 10000 before any transition.
     */
    private int lastState = 10000;
    private MutableLiveData<Long> reAnalyzeTimestamp = new MutableLiveData<>();

    public VideoDetailViewModel() {
        // Seeding these avoids a null unboxing in setState and makes the seek position read 0 from
        // the start.
        detailInfoProcessState.setValue(10000);
        currentSeekToLiveData.setValue(0L);
    }

    @MainThread
    private void setState(int state) {
        // Captured before overwriting. For example, after setCurrentSiteInfo (30002) and then
        // setCurrentEpisode, lastState is 30002 and the current code is 40001.
        lastState = detailInfoProcessState.getValue();
        detailInfoProcessState.setValue(state);
    }

    /**
     * 请求详情页
     *
     * @param req     请求参数
     */
    public void fetchDetailInfo(Context context, DetailInfoRequest req) {
        // Stored before the response arrives, so getDetailInfoRequestSync returns the latest
        // request even if it fails.
        detailInfoRequest = req;
        DetailInfoFetcher fetcher = DetailInfoFetcher.provideFetcher(context);
        DetailInfoRepository.provideRepository(context, fetcher)
                .getOnce(req)
                .subscribe(new Action1<DataItem<DetailInfo>>() {
                    @Override
                    public void call(DataItem<DetailInfo> item) {
                        if (item != null && item.data != null) {
                            // A refreshType outside 0–2 publishes nothing, leaves the state code
                            // unchanged and keeps the old detailInfo.
                            switch (req.refreshType) {
                                case 0:
                                    // The state is set before the data, so an active observer of
                                    // the data stream already reads the new code. detailInfo is
                                    // assigned after the stream, so getDetailInfoSync called
                                    // inside that callback still returns the previous detail.
                                    setState(20001);
                                    loadDetailInfoMutableLiveData.setValue(item.data);
                                    detailInfo = item.data;
                                    break;
                                case 1:
                                    setState(20002);
                                    siteRefreshDetailInfoMutableLiveData.setValue(item.data);
                                    detailInfo = item.data;
                                    break;
                                case 2:
                                    setState(20003);
                                    pageRefreshDetailInfoMutableLiveData.setValue(item.data);
                                    detailInfo = item.data;
                                    break;
                            }

                        } else {
                            // Any missing payload gives 21111 whatever the refreshType, and none
                            // of the detail streams is touched.
                            setState(21111);
                        }
                    }
                });
    }

    /**
     * 重置当前 viewmodel
     */
    public void resetData() {
        // Streams are set to null rather than left alone, so active observers get a null callback
        // and must handle it.
        loadDetailInfoMutableLiveData.setValue(null);
        pageRefreshDetailInfoMutableLiveData.setValue(null);
        siteRefreshDetailInfoMutableLiveData.setValue(null);
        siteInfoListMutableLiveData.setValue(null);
        currentSiteInfoMutableLiveData.setValue(null);
        currentEpisodeMutableLiveData.setValue(null);
        currentUrlItemsMutableLiveData.setValue(null);
        // The seek position becomes null, not 0. getCurrentSeekToSync maps null back to 0.
        currentSeekToLiveData.setValue(null);
        // Assigned directly rather than through setState, so the code from before the reset is not
        // carried into lastState.
        lastState = 10000;
        detailInfoProcessState.setValue(10000);

        currentVideoRecordLiveData.setValue(null);
        currentVideoRecordLiveDataOneShot.setValue(null);
        // Reopens the one-shot slot so that the next record callback is delivered to
        // currentVideoRecordLiveDataOneShot again.
        localVideoRecordChecked = false;
        favorVideoLiveData.setValue(null);
        favorTimestamp = 0L;
        episodeIndex = 0;
        detailInfo = null;
        sCurrentSiteInfo = null;
        detailInfoRequest = null;
        currentDownloadRequestExtra = null;
    }

    /**
     * 按给定的站点 id 过滤出片源站点列表
     *
     * @param siteIds 需要保留的站点 id
     */
    public void fetchSiteInfoList(Context context, List<String> siteIds) {
        SiteInfoFetcher fetcher = SiteInfoFetcher.provideFetcher(context);
        SiteInfoRepository.provideRepository(context, fetcher)
                .getOnce(NonParam.INSTANCE)
                .subscribe(new Action1<DataItem<SiteInfoList>>() {
                    @Override
                    public void call(DataItem<SiteInfoList> item) {
                        if (item != null && item.data != null) {
                            // The result follows the order of siteIds, not the fetched order.
                            // Unmatched ids are skipped, and each id adds at most its first match:
                            // ids [b, x, a] against sites [a, b] give [b, a]. A repeated id adds
                            // the same site twice.
                            List<SiteInfo> result = new ArrayList<>(siteIds.size());
                            for (String id : siteIds) {
                                for (SiteInfo siteInfo : item.data.items) {
                                    if (id.equals(siteInfo.id)) {
                                        result.add(siteInfo);
                                        break;
                                    }
                                }
                            }
                            // Only a successful fetch sets a code; a failed fetch leaves both the
                            // state and the list unchanged.
                            setState(30001);
                            siteInfoListMutableLiveData.setValue(result);
                        }
                    }
                });
    }

    /**
     * 设置当前站点
     */
    public void setCurrentSiteInfo(SiteInfo siteInfo) {
        // The static and the stream are updated together. getCurrentSiteInfoSync reads the stream,
        // while the download parameters read the static.
        sCurrentSiteInfo = siteInfo;
        currentSiteInfoMutableLiveData.setValue(siteInfo);

        setState(30002);
    }

    /**
     * 设置当前播放的 集数
     */
    public void setCurrentEpisode(int index, Episode episode) {
        episodeIndex = index;
        currentEpisodeMutableLiveData.setValue(episode);

        setState(40001);
    }

    /**
     * 请求可解析的视频链接
     */
    public void fetchUrlItemsList(Context context, AnalyzeRequest req) {
        // Set synchronously before the request is made, so observers see this code while the
        // result is pending.
        setState(50000);
        AnalyzeFetcher fetcher = new AnalyzeFetcher(context);
        UrlInfoRepository.provideRepository(context, fetcher).getOnce(req)
                .subscribe(new Action1<DataItem<UrlItemsList>>() {
                    @Override
                    public void call(DataItem<UrlItemsList> item) {
                        // Success needs a non-empty field b as well as a payload. Otherwise the
                        // code becomes 51111 and the URL stream keeps its old value.
                        if (item != null && item.data != null && !TextUtils.isEmpty(item.data.b)) {
                            setState(50001);
                            // Each URL is tagged with the request's episode so the item carries it
                            // onward. When the request has no episode, the URLs keep what they
                            // had.
                            if (req.episode != null) {
                                for (UrlItem urlItem : item.data.urls) {
                                    urlItem.episode = req.episode;
                                }
                            }
                            //创建下载请求参数
                            if (detailInfo != null && currentEpisodeMutableLiveData.getValue() != null
                                    && sCurrentSiteInfo != null && item.data.urls.size() > 0) {
                                UrlItem urlItem = item.data.urls.get(0);
                                DownloadRequestExtra downloadRequestExtra = new DownloadRequestExtra(detailInfo.videoType, sCurrentSiteInfo.id,
                                        detailInfo.videoId, currentEpisodeMutableLiveData.getValue().episode, currentEpisodeMutableLiveData.getValue().albumTitle,
                                        detailInfo.title, urlItem.url, urlItem.isM3U8Type(), urlItem.requestHeaders, urlItem.segRequestHeaders,
                                        detailInfo.thumbnailImage);
                                setCurrentDownloadRequestExtra(downloadRequestExtra);
                            }
                            // Published after the 50001 code and the download extra, so observers
                            // of this stream can already read both.
                            currentUrlItemsMutableLiveData.setValue(item.data);

                        } else {
                            setState(51111);
                        }
                    }
                });
    }

    /**
     * 更新解析时间戳，重新解析当前资源
     */
    public void reAnalyzeTimestamp() {
        // Only publishes the current wall-clock millis. Nothing in this class re-analyzes in
        // response.
        reAnalyzeTimestamp.setValue(System.currentTimeMillis());
    }

    public void setCurrentSeekTo(long timestamp) {
        currentSeekToLiveData.setValue(timestamp);
    }

    public MutableLiveData<DetailInfo> getDetailInfo() {
        return loadDetailInfoMutableLiveData;
    }

    public MutableLiveData<DetailInfo> getPageRefreshDetailInfo() {
        return pageRefreshDetailInfoMutableLiveData;
    }

    public MutableLiveData<DetailInfo> getSiteRefreshDetailInfo() {
        return siteRefreshDetailInfoMutableLiveData;
    }

    public MutableLiveData<List<SiteInfo>> getSiteInfoList() {
        return siteInfoListMutableLiveData;
    }

    public MutableLiveData<SiteInfo> getCurrentSiteInfo() {
        return currentSiteInfoMutableLiveData;
    }

    public MutableLiveData<Episode> getCurrentEpisode() {
        return currentEpisodeMutableLiveData;
    }

    public MutableLiveData<UrlItemsList> getCurrentUrlItems() {
        return currentUrlItemsMutableLiveData;
    }

    public MutableLiveData<Integer> getState() {
        return detailInfoProcessState;
    }

    public MutableLiveData<Long> getReAnalyzeTimestamp() {
        return reAnalyzeTimestamp;
    }

    public MutableLiveData<Long> getCurrentSeekTo() {
        return currentSeekToLiveData;
    }

    public int getLastState() {
        return lastState;
    }

    public int getCurrentState() {
        // Unboxes the stream value; the constructor, setState and resetData keep it non-null.
        return detailInfoProcessState.getValue();
    }

    public DetailInfo getDetailInfoSync() {
        return detailInfo;
    }

    public DetailInfoRequest getDetailInfoRequestSync() {
        return detailInfoRequest;
    }

    public SiteInfo getCurrentSiteInfoSync() {
        return currentSiteInfoMutableLiveData.getValue();
    }

    public Episode getCurrentEpisodeSync() {
        return currentEpisodeMutableLiveData.getValue();
    }

    public long getCurrentSeekToSync() {
        // A null value, as left by resetData, is read as 0.
        return currentSeekToLiveData.getValue() != null ? currentSeekToLiveData.getValue() : 0;
    }

    public boolean getCurrentFavorStateSync() {
        // Before any record callback, or after resetData, this returns false.
        return favorVideoLiveData.getValue() != null ? favorVideoLiveData.getValue() : false;
    }

    public long getFavorTimestampSync() {
        return favorTimestamp;
    }

    public int getEpisodeIndexSync() {
        return episodeIndex;
    }

    public VideoRecord getVideoRecordSync() {
        return currentVideoRecordLiveData.getValue();
    }

    public VideoRecord getCurrentVideoRecordOneShotSync() {
        return currentVideoRecordLiveDataOneShot.getValue();
    }

    /**
     * 从本地数据库加载影片的播放记录，并替换之前的观察者
     *
     * @param videoType 影视类型
     * @param videoId   影视id
     */
    public void loadVideoRecord(BaseActivity activity, String videoType, String videoId) {
        // Detaching the previous source for this activity stops an earlier video's record from
        // overwriting the fields below.
        if (lastVideoRecordLiveData != null) {
            lastVideoRecordLiveData.removeObservers(activity);
        }
        lastVideoRecordLiveData = VideoRecordRepository.provideRepository(activity)
                .getVideoRecord(videoType, videoId);
        lastVideoRecordLiveData.observe(activity, new Observer<VideoRecord>() {
            @Override
            public void onChanged(@Nullable VideoRecord videoRecord) {
                // A null record means there is no local entry. It is treated as not favorited, and
                // favorTimestamp keeps its old value.
                if (videoRecord != null) {
                    favorVideoLiveData.setValue(videoRecord.is_favor);
                    favorTimestamp = videoRecord.favor_ts;
                    Log.d(TAG, videoRecord.toString());
                } else {
                    favorVideoLiveData.setValue(false);
                }
                // Set even when null, so getVideoRecordSync reflects that there is no record.
                currentVideoRecordLiveData.setValue(videoRecord);
                //保证第一次回调是是本地数据库的记录，不论是否为空
                if (!localVideoRecordChecked) {
                    currentVideoRecordLiveDataOneShot.setValue(videoRecord);
                }
                // Only resetData clears this flag, so calling loadVideoRecord again without a
                // reset does not feed the one-shot stream.
                localVideoRecordChecked = true;
            }
        });
    }

    public LiveData<VideoRecord> getCurrentVideoRecordOneShot() {
        return currentVideoRecordLiveDataOneShot;
    }

    public LiveData<VideoRecord> getCurrentVideoRecord() {
        return currentVideoRecordLiveData;
    }

    /**
     * 切换视频收藏状态
     */
    public void toggleFavorVideo(Context context) {
        // Does nothing until a record has been observed. The record held by the stream is changed
        // in place before being written back, so getVideoRecordSync shows the flipped flag right
        // away.
        if (getVideoRecordSync() != null) {
            VideoRecord videoRecord = getVideoRecordSync();
            videoRecord.is_favor = !videoRecord.is_favor;
            videoRecord.favor_ts = System.currentTimeMillis();
            insertVideoRecord(context, videoRecord);
        }
    }

    /**
     * 插入/替换视频记录
     */
    public void insertVideoRecord(Context context, VideoRecord videoRecord) {
        // Every insert overwrites record_ts with the current time, discarding any value the caller
        // set.
        videoRecord.record_ts = System.currentTimeMillis();
        VideoRecordRepository.provideRepository(context).insert(videoRecord);
    }

    public void setCurrentDownloadRequestExtra(DownloadRequestExtra downloadRequestExtra) {
        // Also written by fetchUrlItemsList when it builds parameters from a successful analysis.
        currentDownloadRequestExtra = downloadRequestExtra;
    }

    public DownloadRequestExtra getCurrentDownloadRequestExtra() {
        return currentDownloadRequestExtra;
    }
}
