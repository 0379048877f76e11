/*
 * Exposes the content service's profile item request through one shared instance. The constructor
 * builds the service from the network holder and base address, and provideFetcher creates the
 * instance on first call and then reuses it. fetch ignores its NonParam argument.
 */
package app.mainpage;

import http.NetworkHolder;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.mainpage.model.ProfileItemList;

import network.BaseRetrofitFetcher;

import rg.c_2;

import contentapi.ContentApi;

public class ProfileItemListFetcher extends BaseRetrofitFetcher<NonParam, ProfileItemList> {

    public static ProfileItemListFetcher instance;

    public final ContentApi service;

    public ProfileItemListFetcher(Context context) {
        service = createRetrofit(NetworkHolder.get(context), "http://api.videoservice.example").a(ContentApi.class);
    }

    @MainThread
    public static ProfileItemListFetcher provideFetcher(Context context) {
        // Later calls get this first instance whatever context they pass.
        if (instance == null) {
            instance = new ProfileItemListFetcher(context);
        }
        return instance;
    }

    /**
     * fetch the profile items
     */
    @Override
    public c_2<ProfileItemList> fetch(NonParam params) {
        return service.getProfileItems();
    }
}
