/*
 * Requests the banner list and the ad info, then merges the ads into the banners as focus items.
 * Each request is given a function that turns a Throwable into an empty object, so the combining
 * step can run with an empty side instead of a failure. provideFetcher builds the single instance
 * on first use. The ad side goes through AdFetcher's shared instance, built from the stored
 * application context.
 */
package app.mainpage;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.ads.model.Ad;
import com.android.moonvideo.ads.model.AdFocusItem;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.mainpage.model.BannerItemList;

import app.ads.AdFetcher;

import network.BaseRetrofitFetcher;

import rg.c_2;

import adparam.AdEvent;

import contentapi.ContentApi;

import vg.p_2;
import vg.q_2;

public class BannerFetcher extends BaseRetrofitFetcher<NonParam, BannerItemList> {

    public static BannerFetcher instance;

    public Context appContext;

    public final ContentApi service;


    public BannerFetcher(Context context) {
        // The application context is stored so that the static instance does not keep the caller's
        // context.
        appContext = context.getApplicationContext();
        service = createRetrofit(NetworkHolder.get(context), "http://api.videoservice.example").a(ContentApi.class);
    }

    @MainThread
    public static BannerFetcher provideFetcher(Context context) {
        if (instance == null) {
            instance = new BannerFetcher(context);
        }
        return instance;
    }

    /**
     * fetch the banner list with ad items added
     */
    @Override
    public c_2<BannerItemList> fetch(NonParam params) {

        c_2<BannerItemList> fetchPb =service.getBannerItems().e(new p_2<Throwable, BannerItemList>() {
            @Override
            public BannerItemList call(Throwable t) {
                return new BannerItemList();
            }
        });

        // The ad request reuses AdFetcher's shared instance; its Throwable handler supplies an
        // empty AdInfo.
        c_2<AdInfo> fetchAd = AdFetcher.provideFetcher(appContext).fetch(new AdEvent(1, "")).e(new p_2<Throwable, AdInfo>() {
            @Override
            public AdInfo call(Throwable t) {
                return new AdInfo();
            }
        });

        // The function given here takes one banner list and one ad info and returns the merged
        // banner list.
        return c_2.a(fetchPb, fetchAd, new q_2<BannerItemList, AdInfo, BannerItemList>() {
            @Override
            public BannerItemList a(BannerItemList ret1, AdInfo ret2) {
                // With a null ad info or no ads, the banner list is returned as it came, which may
                // be null; otherwise a null banner list is first replaced by an empty one.
                if (ret2 != null && ret2.ads.size() > 0) {
                    if (ret1==null)
                        ret1=new BannerItemList();
                    for (Ad info : ret2.ads) {
                        AdFocusItem item = AdFocusItem.fromAd(info);
                        // Each ad becomes a focus item inserted at the position the item itself
                        // carries.
                        ret1.addFocusItem(item, item.position);
                    }
                }
                return ret1;
            }
        });
    }
}
