/*
 * Probes the hosts in MoonConst.hostList in order by requesting each host plus DTEST. The first
 * host whose response body carries errorCode 0 is stored in MoonConst.DYNAMIC_DOMAIN. Requests
 * chain asynchronously, each started from the previous one's callback. The callback runs once, on
 * success or after the last host is tried.
 */
package com.android.moonvideo.util

import com.android.moonvideo.MoonConst
import com.android.moonvideo.mainpage.model.DTest
import com.android.moonvideo.mainpage.model.http.fetcher.DTestFetcher
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 动态配置域名工具类
 */
object DTestUtil {
    @JvmStatic
    fun testHost(callback: () -> Unit) {
        val fetcher = DTestFetcher.provideFetcher()
        // count is the last valid index, so three hosts are tried at indices 0, 1 and 2.
        doHostTest(fetcher, 0, MoonConst.hostList.size - 1, callback)
    }

    fun doHostTest(
        fetcher: DTestFetcher,
        index: Int,
        count: Int,
        callback: () -> Unit
    ) {
        fetcher.fetch(MoonConst.hostList.getOrNull(index) + MoonConst.DTEST)
            .enqueue(object : Callback<DTest> {
                override fun onResponse(call: Call<DTest>, response: Response<DTest>) {
                    val testBean = response.body()
                    // 测试请求成功则更新全局域名
                    if (testBean != null && testBean.ret?.errorCode == 0) {
                        MoonConst.DYNAMIC_DOMAIN = MoonConst.hostList.getOrNull(index)
                        callback.invoke()
                    } else if (index < count) {
                        doHostTest(fetcher, index + 1, count, callback)
                    } else {
                        // The last host failed too, so the callback runs without DYNAMIC_DOMAIN
                        // being changed.
                        callback.invoke()
                    }
                }

                // Network or parse failures follow the same advance-or-finish rule as a rejected
                // response.
                override fun onFailure(call: Call<DTest>, t: Throwable) {
                    if (index < count) {
                        doHostTest(fetcher, index + 1, count, callback)
                    } else {
                        callback.invoke()
                    }
                }
            })
    }
}
