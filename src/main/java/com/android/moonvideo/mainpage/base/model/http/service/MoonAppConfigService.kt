/*
 * A Retrofit interface declaring the single config request.
 */
package com.android.moonvideo.mainpage.base.model.http.service

import com.android.moonvideo.mainpage.base.model.MoonAppConfigBean
import com.android.moonvideo.mainpage.base.model.ResponseModel
import retrofit2.http.GET
import rx.Observable

interface MoonAppConfigService {

    /**
     * The leading slash makes the path resolve from the host root, ignoring any path segment in
     * the base URL.
     */
    @GET("/video/conf")
    fun getAppConf(): Observable<ResponseModel<MoonAppConfigBean>>

}
