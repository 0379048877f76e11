/*
 * Keeps the loaded channel list and the currently selected channel for the UI as LiveData.
 * fetchChannels loads the list once through the shared channels repository; setChannelId records
 * the selected id and resolves it against the list already loaded. The lookup runs only inside
 * setChannelId, so an id set before the list arrives is not resolved later when the list loads.
 */
package com.android.moonvideo.mainpage.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.mainpage.model.ChannelItem2;
import com.android.moonvideo.mainpage.model.ChannelItem2List;
import com.android.moonvideo.mainpage.model.http.fetcher.ChannelsFetcher;
import com.android.moonvideo.mainpage.model.repository.ChannelsRepository;

import java.util.Iterator;

import rx.functions.Action1;

public class ChannelsVideoModel extends ViewModel {

    private MutableLiveData<String> mChannelId = new MutableLiveData<>();

    /**
     * Filled only by fetchChannels; read by setChannelId to resolve an id.
     */
    private MutableLiveData<ChannelItem2List> mChannelItem2List = new MutableLiveData<>();

    /**
     * Holds the last channel that matched an id; it keeps its previous value when a later id has
     * no match.
     */
    private MutableLiveData<ChannelItem2> mChannelItem2ByChannelId = new MutableLiveData<>();

    public ChannelsVideoModel() {
    }

    /**
     * getOnce may be served from the repository cache; an item that is null or carries null data
     * is dropped, so observers keep the previous list.
     */
    public void fetchChannels(Context context) {
        ChannelsRepository
                .provideRepository(context, ChannelsFetcher.provideFetcher(context))
                .getOnce(NonParam.INSTANCE)
                .subscribe(new Action1<DataItem<ChannelItem2List>>() {
                    @Override
                    public void call(DataItem<ChannelItem2List> channelItem2ListDataItem) {
                      if (channelItem2ListDataItem != null && channelItem2ListDataItem.data != null)  {
                          mChannelItem2List.setValue(channelItem2ListDataItem.data);
                      }
                    }
                });
    }

    public LiveData<ChannelItem2List> getChannels() {
        return mChannelItem2List;
    }

    /**
     * The id is published even when it cannot be resolved. Example: with channels a and b loaded,
     * setChannelId("b") publishes b; then setChannelId("c") publishes id c while the channel item
     * stays b.
     */
    public void setChannelId(String channelId) {
        mChannelId.setValue(channelId);

        if (mChannelItem2List.getValue() != null) {
            ChannelItem2List channelItem2List = mChannelItem2List.getValue();
            if (channelItem2List.channels != null) {
                Iterator<ChannelItem2> it = channelItem2List.channels.iterator();
                while (it.hasNext()) {
                    ChannelItem2 item = it.next();
                    // The first channel whose id matches wins, and the loop stops there.
                    if (item.id.equals(channelId)) {
                        mChannelItem2ByChannelId.setValue(item);
                        return;
                    }
                }
            }
        }
    }

    public LiveData<String> getChannelId() {
        return mChannelId;
    }

    public LiveData<ChannelItem2> getChannelItem() {
        return mChannelItem2ByChannelId;
    }
}
