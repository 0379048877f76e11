/*
 * Holds the home screen data as LiveData: banners, hot channels, a refreshed video list, an
 * appended video page and a refresh-finished timestamp. Banners, hot channels and the video list
 * come from their shared repositories, either freshly fetched or through getOnce, as activeUpdate
 * selects. Load-more goes straight to the video fetcher without any repository cache.
 */
package com.android.moonvideo.mainpage.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.mainpage.model.BannerItemList;
import com.android.moonvideo.mainpage.model.ChannelItemList;
import com.android.moonvideo.mainpage.model.ResourceItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.FocusResourcesFetcher;
import com.android.moonvideo.mainpage.model.http.fetcher.HotChannelsFetcher;
import com.android.moonvideo.mainpage.model.http.fetcher.VideoListFetcher;
import com.android.moonvideo.mainpage.model.http.request.VideoListRequest;
import com.android.moonvideo.mainpage.model.repository.FocusResRepository;
import com.android.moonvideo.mainpage.model.repository.HotChannelsRepository;
import com.android.moonvideo.mainpage.model.repository.VideoListRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<BannerItemList> bannerItemList = new MutableLiveData<>();
    private MutableLiveData<ChannelItemList> channelItemList = new MutableLiveData<>();
    /**
     * Set by fetchVideoList, i.e. the refreshed first page.
     */
    private MutableLiveData<ResourceItemList> swipeResourceItemList = new MutableLiveData<>();
    /**
     * Set by loadMoreVideoList with the next page; kept apart so observers can tell a replacement
     * list from an appended page.
     */
    private MutableLiveData<ResourceItemList> moreResourceItemList = new MutableLiveData<>();
    /**
     * Holds a System.currentTimeMillis() value instead of a boolean, so each signal is a new value
     * even when two refreshes finish back to back.
     */
    private MutableLiveData<Long> refreshFinished = new MutableLiveData<>();


    public void fetchBannerItemList(Context context, boolean activeUpdate) {
       FocusResRepository focusResRepository =  FocusResRepository.provideRepository(context,
                FocusResourcesFetcher.provideFetcher(context));
        Observable<DataItem<BannerItemList>> observable = null;
        // true calls fetch on the repository, false calls getOnce; the callback is the same either
        // way.
        if (activeUpdate) {
            observable = focusResRepository.fetch(NonParam.INSTANCE);
      } else {
            observable = focusResRepository.getOnce(NonParam.INSTANCE);
        }
        observable.subscribe(new Action1<DataItem<BannerItemList>>() {
                    @Override
                    public void call(DataItem<BannerItemList> bannerItemListDataItem) {
                        // Null items or null data leave the current banners untouched.
                        if (bannerItemListDataItem != null && bannerItemListDataItem.data != null) {
                            bannerItemList.setValue(bannerItemListDataItem.data);
                        }
                    }
                });

    }

    public void fetchHotChannelItemList(Context context, boolean activeUpdate) {
        HotChannelsRepository hotChannelsRepository =  HotChannelsRepository.provideRepository(context,
                HotChannelsFetcher.provideFetcher(context));
        Observable<DataItem<ChannelItemList>> observable = null;
        if(activeUpdate) {
            observable = hotChannelsRepository.fetch(NonParam.INSTANCE);
        } else {
            observable = hotChannelsRepository.getOnce(NonParam.INSTANCE);
        }

        observable.subscribe(new Action1<DataItem<ChannelItemList>>() {
                    @Override
                    public void call(DataItem<ChannelItemList> channelItemListDataItem) {
                        if (channelItemListDataItem != null && channelItemListDataItem.data != null) {
                            channelItemList.setValue(channelItemListDataItem.data);
                        }
                        // Sent on every emission, even when the data is null, so the refresh
                        // signal still fires when a load brings nothing.
                        refreshFinished.setValue(System.currentTimeMillis());
                    }
                });

    }

    /**
     * The request object is passed to both fetch and getOnce, so each distinct request is what the
     * repository looks up.
     */
    public void fetchVideoList(Context context, VideoListRequest videoListRequest, boolean activeUpdate) {
        VideoListRepository videoRepository =  VideoListRepository.provideRepository(context,
                VideoListFetcher.provideFetcher(context));
        Observable<DataItem<ResourceItemList>> observable = null;
        if (activeUpdate) {
            observable = videoRepository.fetch(videoListRequest);
        } else {
            observable = videoRepository.getOnce(videoListRequest);
        }
        observable.subscribe(new Action1<DataItem<ResourceItemList>>() {
                @Override
                public void call(DataItem<ResourceItemList> resItemDataItem) {
                    if (resItemDataItem != null && resItemDataItem.data != null) {
                        swipeResourceItemList.setValue(resItemDataItem.data);
                    }
                }
            });
        // Runs right after subscribe returns, not inside the callback, so if the observable emits
        // later, observers are told the refresh finished before the list arrives.
        refreshFinished.setValue(System.currentTimeMillis());
    }

    /**
     * Bypasses VideoListRepository, so this page is neither read from nor written to its cache.
     */
    public void loadMoreVideoList(Context context, VideoListRequest videoListRequest) {
        // The fetch runs on the io scheduler and results come back on the main thread, where
        // setValue may be called.
        VideoListFetcher.provideFetcher(context).fetch(videoListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResourceItemList>() {
                    @Override
                    public ResourceItemList call(Throwable throwable) {
                        // Any error becomes an empty ResourceItemList, so observers get an empty
                        // page instead of an error and the stream ends normally.
                        return new ResourceItemList();
                    }
                })
                .subscribe(new Action1<ResourceItemList>() {
                    @Override
                    public void call(ResourceItemList resourceItemList) {
                        if (resourceItemList != null) {
                            moreResourceItemList.setValue(resourceItemList);
                        }
                    }
                });
    }

    /**
     * The getters expose MutableLiveData, so observers can also write values.
     */
    public MutableLiveData<BannerItemList> getBannerItemList() {
        return bannerItemList;
    }
    public MutableLiveData<ChannelItemList> getChannelItemList() {
        return channelItemList;
    }
    public MutableLiveData<ResourceItemList> getResourceItemList() {
        return swipeResourceItemList;
    }
    public MutableLiveData<ResourceItemList> getMoreResourceItemList() {
        return moreResourceItemList;
    }
    public MutableLiveData<Long> isRefreshFinished() {
        return refreshFinished;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
