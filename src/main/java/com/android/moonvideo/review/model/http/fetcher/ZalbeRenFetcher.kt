package com.android.moonvideo.review.model.http.fetcher

import android.content.Context
import android.webkit.WebSettings
import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.review.model.ZalbeRenBean
import com.android.moonvideo.review.model.http.service.ZalbeRenService
import config.AppConfig
import network.BaseRetrofitFetcher
import rg.c_2
import uf.a0_2
import uf.d0_2
import uf.h0_2

/**
 * One shared instance per process, built through provideFetcher on the application context so no
 * shorter-lived context is held.
 */
class ZalbeRenFetcher private constructor(context: Context) : BaseRetrofitFetcher<String, ZalbeRenBean>() {

    lateinit var zalbeRenService: ZalbeRenService

    init {
        val okHttpClient = d0_2.b().apply {
            a(UserAgentInterceptor(context))
        }.a()
        zalbeRenService = createRetrofit(okHttpClient, AppConfig.baseUrl).a(ZalbeRenService::class.java)
    }

    /**
     * The key is passed straight through as the loadList argument.
     */
    override fun fetch(key: String): c_2<ZalbeRenBean> {
        return zalbeRenService.loadList(key)
    }

    companion object {
        private var fetcher: ZalbeRenFetcher? = null
        fun provideFetcher(): ZalbeRenFetcher {
            // The null check and assignment are not synchronized, so two threads calling at once
            // can each build a fetcher.
            if (fetcher == null) fetcher = ZalbeRenFetcher(MoonVideoApp.app)
            return fetcher as ZalbeRenFetcher
        }
    }

    // Replaces any User-Agent header with the WebView's default user agent
    private class UserAgentInterceptor(private val context: Context) : a0_2 {
        override fun intercept(chain: a0_2.a): h0_2 {
            // The old User-Agent is removed before the new one is added, so the request carries
            // exactly one User-Agent value.
            val request = chain.S().f().run {
                a("User-Agent")
                a("User-Agent", WebSettings.getDefaultUserAgent(context))
                a()
            }
            return chain.a(request)
        }
    }

}
