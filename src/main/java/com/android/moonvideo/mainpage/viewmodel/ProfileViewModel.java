/*
 * Loads the user profile into a LiveData through the shared ProfileRepository, which keeps a
 * memory cache and a SharedPreferences copy under one key. Callers choose between a fresh fetch
 * and cached data, and observe the result through getProfile.
 */
package com.android.moonvideo.mainpage.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.emit.data.cache.NonParam;
import com.android.emit.data.repository.DataItem;
import com.android.moonvideo.mainpage.model.ProfileItemList;
import com.android.moonvideo.mainpage.model.http.fetcher.ProfileFetcher;
import com.android.moonvideo.mainpage.model.repository.ProfileRepository;

import rx.Observable;
import rx.functions.Action1;

public class ProfileViewModel extends ViewModel {

    private MutableLiveData<ProfileItemList> profileItemListMutableLiveData = new MutableLiveData<>();


    /**
     * Loads the profile. activeUpdate selects a network fetch over possibly cached data.
     */
    public void fetchProfile(Context context, boolean activeUpdate) {
        // The first call builds the repository with this context; later calls reuse that instance.
        ProfileRepository profileRepository =  ProfileRepository.provideRepository(context,
                ProfileFetcher.provideFetcher(context));
        Observable<DataItem<ProfileItemList>> observable = null;
        // fetch asks the repository for a fresh result, while getOnce may be answered from the
        // memory or preferences cache.
        if (activeUpdate) {
            observable = profileRepository.fetch(NonParam.INSTANCE);
        } else {
            observable = profileRepository.getOnce(NonParam.INSTANCE);
        }
        observable.subscribe(new Action1<DataItem<ProfileItemList>>() {
            @Override
            public void call(DataItem<ProfileItemList> profileItemListDataItem) {
                // A missing item or missing data keeps the last profile shown instead of clearing
                // it.
                if (profileItemListDataItem != null && profileItemListDataItem.data != null) {
                    profileItemListMutableLiveData.setValue(profileItemListDataItem.data);
                }
            }
        });

    }

    public MutableLiveData<ProfileItemList> getProfile() {
        return profileItemListMutableLiveData;
    }
}
