/*
 * Loads ad info for the UI and reports ad events. fetchAdInfo asks the shared repository for one
 * result and pushes it, or null, into the LiveData returned by getAdInfoLiveData;
 * retryRequestAdInfo repeats that lookup with the provider just used added to the skip list. The
 * handleAdCallback overloads pick the handler items registered for an event type and fire each
 * item's URL through the shared fetcher in the background, ignoring the responses.
 */
package com.android.moonvideo.ads.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.ads.model.AdInfo;
import com.android.moonvideo.ads.model.HandlerItem;
import com.android.moonvideo.ads.model.http.fetcher.AdFetcher;
import com.android.moonvideo.ads.model.http.request.AdInfoRequest;
import com.android.moonvideo.ads.model.repository.AdInfoRepository;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdViewModel extends ViewModel {
    private MutableLiveData<AdInfo> adInfoMutableLiveData = new MutableLiveData<>();

    public void fetchAdInfo(Context context, AdInfoRequest request) {
        AdFetcher fetcher = AdFetcher.provideFetcher(context);
        AdInfoRepository repository = AdInfoRepository.provideRepository(context, fetcher);
        // 请求广告数据.
        repository.getOnce(request).subscribe(new Action1<DataItem<AdInfo>>() {
            @Override
            public void call(DataItem<AdInfo> item) {
                // A missing result or missing data still updates observers, so each request yields
                // a value, with null meaning no ad.
                if (item == null || item.data == null) {
                    // 设置空数据
                    adInfoMutableLiveData.setValue(null);
                } else {
                    adInfoMutableLiveData.setValue(item.data);
                }
            }
        });
    }

    public void retryRequestAdInfo(Context context,
                                   AdInfo adInfo, int adType) {
        if (adInfo != null && adInfo.needRetry()) {
            // The retry skips every provider already skipped plus the one just used: noRender
            // "2,4" with integrateType 6 becomes "2,4,6", and an empty noRender gives just "6".
            // The new request carries no position.
            String excludeNoRender = adInfo.noRender == null ? "" : adInfo.noRender;
            if (!TextUtils.isEmpty(excludeNoRender)) {
                excludeNoRender += ",";
            }
            excludeNoRender += adInfo.integrateType;
            fetchAdInfo(context, new AdInfoRequest(adType, excludeNoRender));
        }
    }


    public void handleAdCallback(Context context, AdInfo adInfo, int type) {
        if (adInfo == null) return;
        // type is a HandlerType value such as TYPE_CLICK; with no handlers registered for it,
        // nothing is sent.
        List<HandlerItem> handler = adInfo.handlers.get(type);
        if (handler == null) return;
        for (HandlerItem item : handler) {
            this.handleAdCallback(context, item);
        }
    }

    public void handleAdCallback(Context context,
                                 Map<Integer, List<HandlerItem>> itemList,
                                 int type) {
        List<HandlerItem> handler = itemList.get(type);
        if (handler == null) return;
        for (HandlerItem item : handler) {
            this.handleAdCallback(context, item);
        }
    }

    public void handleAdCallback(Context context,
                                 HandlerItem item) {
        AdFetcher fetcher = AdFetcher.provideFetcher(context);
        fetcher.handleAdCallback(item)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public MutableLiveData<AdInfo> getAdInfoLiveData() {
        return adInfoMutableLiveData;
    }
}
