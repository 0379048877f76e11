/*
 * Exposes the content service's second channel list request through one shared instance. The
 * constructor builds the service from the network holder and base address, and provideFetcher
 * creates the instance on first call and then reuses it. fetch ignores its NonParam argument and
 * returns the service's call unchanged.
 */
package app.mainpage;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.mainpage.model.ChannelItem2List;

import network.BaseRetrofitFetcher;

import rg.c_2;

import contentapi.ContentApi;

public class ChannelItem2ListFetcher extends BaseRetrofitFetcher<NonParam, ChannelItem2List> {

    public static ChannelItem2ListFetcher instance;

    public final ContentApi service;

    public ChannelItem2ListFetcher(Context context) {
        service = createRetrofit(NetworkHolder.get(context), "http://api.videoservice.example").a(ContentApi.class);
    }

    @MainThread
    public static ChannelItem2ListFetcher provideFetcher(Context context) {
        if (instance == null) {
            instance = new ChannelItem2ListFetcher(context);
        }
        return instance;
    }

    /**
     * fetch the channel list
     */
    @Override
    public c_2<ChannelItem2List> fetch(NonParam params) {
        return service.getChannelItem2List();
    }
}
