/*
 * Builds a Retrofit-backed fetcher that turns a string key into an Observable of ZalbeRenBean
 * through ZalbeRenService.loadList. Its HTTP client rewrites the User-Agent header of each
 * request. The companion keeps one shared instance created from MoonVideoApp.app. The service is
 * therefore wired once in init and reused by every later fetch.
 */
package com.android.moonvideo.review.model.http.fetcher

import android.content.Context
import android.webkit.WebSettings
import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.review.model.ZalbeRenBean
import com.android.moonvideo.review.model.http.service.ZalbeRenService
import config.AppConfig
import com.android.emit.data.fetcher.RetrofitFetcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import rx.Observable

class ZalbeRenFetcher private constructor(context: Context) : RetrofitFetcher<String, ZalbeRenBean>() {

    lateinit var zalbeRenService: ZalbeRenService

    init {
        val okHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor(context))
        }.build()
        // Built on AppConfig.baseUrl, so the relative paths declared in ZalbeRenService resolve
        // against that host.
        zalbeRenService = createRetrofit(okHttpClient, AppConfig.baseUrl).create(ZalbeRenService::class.java)
    }

    override fun fetch(key: String): Observable<ZalbeRenBean> {
        return zalbeRenService.loadList(key)
    }

    companion object {
        private var fetcher: ZalbeRenFetcher? = null
        fun provideFetcher(): ZalbeRenFetcher {
            // Created on the first call only; every later call returns this same instance.
            if (fetcher == null) fetcher = ZalbeRenFetcher(MoonVideoApp.app)
            return fetcher as ZalbeRenFetcher
        }
    }

    // Replaces any User-Agent header with the WebView's default user agent
    private class UserAgentInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder().run {
                // OkHttp's addHeader appends rather than replaces, so without this removal a
                // request could carry two User-Agent values.
                removeHeader("User-Agent")
                addHeader("User-Agent", WebSettings.getDefaultUserAgent(context))
                build()
            }
            return chain.proceed(request)
        }
    }

}
