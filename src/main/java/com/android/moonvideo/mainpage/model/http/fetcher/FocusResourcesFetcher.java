/*
 * Builds the banner list by running two requests side by side, the focus resources and the
 * focus-type ads, then merges ad entries into the banners at each ad's own position. A failure in
 * either request turns into an empty result rather than an error, so the combined stream still
 * emits. A single lazily created instance keeps the application context for the ad fetcher.
 */
package com.android.moonvideo.mainpage.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.ads.model.Ad;
import com.android.moonvideo.ads.model.AdFocusItem;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.AdType;
import com.android.moonvideo.ads.model.http.fetcher.AdFetcher;
import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.mainpage.model.BannerItemList;
import com.android.moonvideo.mainpage.model.http.service.VideoListService;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class FocusResourcesFetcher extends RetrofitFetcher<NonParam, BannerItemList> {

    private static FocusResourcesFetcher sFocusResourcesFetcher = null;

    private final VideoListService videoListService;
    private Context context;

    public FocusResourcesFetcher(Context context) {
        // Keeps the application context instead of the passed one, because the static instance
        // holds it for the life of the process.
        this.context = context.getApplicationContext();
        videoListService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.example")
                .create(VideoListService.class);
    }

    @Override
    public Observable<BannerItemList> fetch(NonParam param) {
        // zip emits only once both sources have produced an item, so mapping each error to an
        // empty object stops one failure from discarding the other's result.
        return Observable.zip(videoListService.getFocusResources().onErrorReturn(new Func1<Throwable, BannerItemList>() {
            @Override
            public BannerItemList call(Throwable throwable) {
                return new BannerItemList();
            }
        }), AdFetcher.provideFetcher(context).fetch(new AdInfoRequest(AdType.TYPE_FOCUS, "")).onErrorReturn(new Func1<Throwable, AdInfo>() {
            @Override
            public AdInfo call(Throwable throwable) {
                return new AdInfo();
            }
        }), new Func2<BannerItemList, AdInfo, BannerItemList>() {
            @Override
            public BannerItemList call(BannerItemList bannerItemList, AdInfo adInfo) {
                // With at least one ad, each ad becomes a focus item inserted at its pos, into a
                // new list if the banner list is null. With no ads, the banner list is returned
                // unchanged.
                if(adInfo != null && adInfo.ads.size() > 0) {
                    BannerItemList result = bannerItemList == null ? new BannerItemList() : bannerItemList;
                    for (Ad ad : adInfo.ads) {
                        AdFocusItem adFocusItem = AdFocusItem.get(ad);
                        result.addFocusItem(adFocusItem, adFocusItem.pos);
                    }
                    return result;
                } else {
                    return bannerItemList;
                }
            }
        });
    }

    @MainThread
    public static FocusResourcesFetcher provideFetcher(Context context) {
        if(sFocusResourcesFetcher == null) {
            sFocusResourcesFetcher = new FocusResourcesFetcher(context);
        }
        return sFocusResourcesFetcher;
    }
}
