/*
 * Loads a list of related resource items and exposes it as observable data. fetchRelatedInfoList
 * builds a fetcher and a repository from the context, subscribes to one request, and pushes the
 * result's list into the LiveData that getRelatedInfoList returns. Observers see no value until a
 * fetch produces a payload.
 */
package com.android.moonvideo.detail.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.detail.model.RelatedItemsList;
import com.android.moonvideo.detail.model.http.fetcher.RelatedInfoFetcher;
import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;
import com.android.moonvideo.detail.model.repository.RelatedInfoRepository;
import com.android.moonvideo.mainpage.model.BaseResourceItem;

import java.util.List;

import rx.functions.Action1;

public class RelatedInfoViewModel extends ViewModel {

    private MutableLiveData<List<BaseResourceItem>> relatedInfoMutableLiveData = new MutableLiveData<>();

    public void fetchRelatedInfoList(Context context, RelatedInfoRequest request) {
        RelatedInfoFetcher fetcher = RelatedInfoFetcher.provideFetcher(context);
        RelatedInfoRepository.provideRepository(context, fetcher)
                .getOnce(request)
                .subscribe(new Action1<DataItem<RelatedItemsList>>() {
                    @Override
                    public void call(DataItem<RelatedItemsList> item) {
                        // A null item or a null payload is ignored, so a failed fetch leaves the
                        // previously published list in place instead of clearing it.
                        if (item != null && item.data != null) {
                            relatedInfoMutableLiveData.setValue(item.data.list);
                        }
                    }
                });
    }

    public MutableLiveData<List<BaseResourceItem>> getRelatedInfoList() {
        return relatedInfoMutableLiveData;
    }


}
