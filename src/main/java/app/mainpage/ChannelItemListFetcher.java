/*
 * Exposes the content service's channel item request through one shared instance. The constructor
 * builds the service from the network holder and base address, and provideFetcher creates the
 * instance on first call and then reuses it, whatever context later calls pass.
 */
package app.mainpage;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.mainpage.model.ChannelItemList;

import network.BaseRetrofitFetcher;

import rg.c_2;

import contentapi.ContentApi;

// 返回网络请求的结果
public class ChannelItemListFetcher extends BaseRetrofitFetcher<NonParam, ChannelItemList> {

    public static ChannelItemListFetcher instance;

    public final ContentApi service;

    public ChannelItemListFetcher(Context context) {
        service = createRetrofit(NetworkHolder.get(context), "http://api.videoservice.example").a(ContentApi.class);
    }

    @MainThread
    public static ChannelItemListFetcher provideFetcher(Context context) {
        if (instance == null) {
            instance = new ChannelItemListFetcher(context);
        }
        return instance;
    }

    /**
     * fetch the channel items
     */
    @Override
    public c_2<ChannelItemList> fetch(NonParam params) {
        // params is ignored; every call passes the fixed value 6 to the service.
        return service.getChannelItems(6);
    }
}
