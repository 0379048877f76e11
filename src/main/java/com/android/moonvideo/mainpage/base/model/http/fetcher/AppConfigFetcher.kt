/*
 * A singleton that builds the Retrofit service for the config endpoint once, on first access, from
 * the shared OkHttp client and AppConfig.baseUrl. It then hands out that service's observable.
 */
package com.android.moonvideo.mainpage.base.model.http.fetcher

import api.RetrofitFactory
import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.mainpage.base.model.MoonAppConfigBean
import com.android.moonvideo.mainpage.base.model.ResponseModel
import com.android.moonvideo.mainpage.base.model.http.service.MoonAppConfigService
import config.AppConfig
import com.android.moonvideo.core.OkHttpProvider
import okhttp3.OkHttpClient
import rx.Observable

object AppConfigFetcher {

    @JvmField
    val moonAppConfigService: MoonAppConfigService

    /**
     * Runs when the object is first touched, not at app start, so MoonVideoApp.app is read at that
     * moment.
     */
    init {
        val okHttpClient: OkHttpClient = OkHttpProvider.getOkHttpClient(MoonVideoApp.app)
        moonAppConfigService = RetrofitFactory.create(okHttpClient, AppConfig.baseUrl).create(MoonAppConfigService::class.java)
    }

    /**
     * Delegates straight to the service, with no caching or validation of the response.
     */
    fun getAppConf(): Observable<ResponseModel<MoonAppConfigBean>> {
        return moonAppConfigService.getAppConf()
    }
}
