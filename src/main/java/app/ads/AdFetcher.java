/*
 * Builds the ad service once from the shared network client and base address, and forwards
 * requests to it. provideFetcher lazily creates one shared instance that later calls reuse. fetch
 * turns an AdEvent into the service's ad request, and fetchHandler passes a handler item's url
 * straight through.
 */
package app.ads;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.HandlerItem;

import lg.q_2;
import lg.r_2;

import network.BaseRetrofitFetcher;

import rg.c_2;

import adparam.AdEvent;

import adapi.AdApi;

public class AdFetcher extends BaseRetrofitFetcher<AdEvent, AdInfo> {

    public static AdFetcher instance;

    public final AdApi service;


    public AdFetcher(Context context) {
        r_2 retrofit = createRetrofit(NetworkHolder.get(context).clientHolder().client(), "http://api.videoservice.example");
        service = retrofit.a(AdApi.class);
    }

    @MainThread
    public static AdFetcher provideFetcher(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new AdFetcher(context);
        }
        return instance;
    }

    /**
     * fetch ad info
     */
    @Override
    public c_2<AdInfo> fetch(AdEvent params) {
        // An index of -1 is sent as null; any other index is passed unchanged.
        return service.fetchAds(params.position, params.tag,
                params.index == -1 ? null: params.index);
    }


    public c_2<q_2<String>> fetchHandler(HandlerItem params) {
        return service.fetchHandler(params.url);
    }

}
