/*
 * Repository for AppInfo that hands RemoteRepositoryBase a memory cache, a SharedPreferences disk
 * cache and AppInfoFetcher. local reads only the disk copy, on the io scheduler. provideRepository
 * keeps one shared instance.
 */
package com.android.moonvideo.mainpage.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.android.emit.data.cache.NonParam;
import com.google.gson.reflect.TypeToken;

import com.android.emit.data.cache.SharedPreferencesCache;
import com.android.emit.data.cache.MemoryCache;

import com.android.emit.data.repository.DataItem;

import com.android.emit.data.repository.impl.RemoteRepositoryBase;

import rx.Observable;

import rx.schedulers.Schedulers;

public class AppInfoRepository extends RemoteRepositoryBase<NonParam, AppInfo> {

    public static AppInfoRepository sRepository;

    public AppInfoRepository(Context context, AppInfoFetcher appInfoFetcher) {
        super(
                new MemoryCache<>(),
                new AppInfoDiskCache<AppInfo>(
                        context.getSharedPreferences(AppInfoDiskCache.PREF_CONF_APPINFO, Context
                                .MODE_PRIVATE),
                        new TypeToken<AppInfo>() {
                        }
                ),
                appInfoFetcher
        );
    }

    /**
     * Reads only the disk cache, subscribed on the io scheduler so the preferences read happens
     * off the caller's thread.
     */
    public Observable<DataItem<AppInfo>> local(NonParam nonParam) {
        return disk(nonParam).subscribeOn(Schedulers.io());
    }

    @MainThread
    public static AppInfoRepository provideRepository(Context context, AppInfoFetcher appInfoFetcher) {
        if (sRepository == null) {
            sRepository = new AppInfoRepository(context, appInfoFetcher);
        }
        return sRepository;
    }

    /**
     * A SharedPreferences cache whose value type is set by the token passed in.
     */
    public static class AppInfoDiskCache<V> extends SharedPreferencesCache<NonParam, V> {
        public static final String PREF_CONF_APPINFO = "pref_appinfo";
        public static final String KEY_APPINFO = "key_appinfo";
        public TypeToken<V> token;

        public AppInfoDiskCache(SharedPreferences sharedPreferences, TypeToken<V> token) {
            super(sharedPreferences);
            this.token = token;
        }

        @Override
        public void clear() {
            // Clears every entry in the preferences file it was given, not only KEY_APPINFO.
            sharedPreferences.edit().clear().apply();
        }


        @Override
        public String parseId(final NonParam params) {
            return KEY_APPINFO;
        }

        @Override
        public TypeToken<V> getToken() {
            return token;
        }
    }
}
