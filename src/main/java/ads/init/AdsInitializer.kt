/*
 * Initializes the ad SDK at most once, using a config built from the given app id and the
 * application's name resource. getAdManager runs init with the application object before returning
 * the manager, so callers need no separate init call. The initialized flag is set only after
 * TTAdSdk.init returns, and later calls with a different app id are ignored.
 */
package ads.init

import android.content.Context
import com.android.moonvideo.MoonVideoApp
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.jaiscool.mvideo.R

object AdsInitializer {
  private var initialized = false

  @JvmStatic
  fun init(
    context: Context,
    appId:String) {
    if (!initialized) {
      TTAdSdk.init(context, buildConfig(appId))
      initialized = true
    }
  }

  @JvmStatic
 fun getAdManager(appId: String) :TTAdManager{
        this .init(MoonVideoApp.app,appId)
      return TTAdSdk.getAdManager()
  }

  fun buildConfig(appId: String) = TTAdConfig.Builder()
      .appId(appId)
      .useTextureView(false)
      .appName(MoonVideoApp.app.resources.getString(R.string.app_name))
      .titleBarTheme(1)
      .allowShowNotify(true)
      .allowShowPageWhenScreenLock(true)
      .directDownloadNetworkType(4, 5)
      .supportMultiProcess(false)
      .asyncInit(true)
      .needClearTaskReset()
      .build()

}
