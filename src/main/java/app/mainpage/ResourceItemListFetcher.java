/*
 * Exposes the content service's paged resource item request through one shared instance. The
 * constructor builds the service from the network holder and base address, and provideFetcher
 * creates it on first call. fetch maps a ResourceParam onto the request.
 */
package app.mainpage;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.moonvideo.mainpage.model.ResourceItemList;

import network.BaseRetrofitFetcher;

import rg.c_2;

import resourceparam.ResourceParam;

import contentapi.ContentApi;

public class ResourceItemListFetcher extends BaseRetrofitFetcher<ResourceParam, ResourceItemList> {

    public static ResourceItemListFetcher instance;

    public final ContentApi service;

    public ResourceItemListFetcher(Context context) {
        service = createRetrofit(NetworkHolder.get(context), "http://api.videoservice.example").a(ContentApi.class);
    }

    @MainThread
    public static ResourceItemListFetcher provideFetcher(Context context) {
        if (instance == null) {
            instance = new ResourceItemListFetcher(context);
        }
        return instance;
    }

    /**
     * fetch the resource items, 24 per request
     */
    @Override
    public c_2<ResourceItemList> fetch(ResourceParam params) {
        // The arguments follow the service method's order: category, the fixed 24, page, channel,
        // sort; swapping them would send values under the wrong names.
        return service.getResourceItems(params.category, 24, params.page, params.channel, params.sort);
    }
}
