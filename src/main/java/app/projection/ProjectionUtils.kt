/*
 * Drives casting through the LelinkSourceSDK singleton. A successful bind installs browse, connect
 * and player listeners, whose callbacks forward results to one shared handler as numbered messages
 * or runnables. The handler updates connectedDevice, shows toasts and passes device lists to the
 * registered BrowseCallback. castActivity and selectResolution choose a URL and start playback on
 * connectedDevice: the item's own URL when its priority is 0, otherwise the local MyServer URL.
 * While the server runs, urlItemLiveData feeds UrlItemObserver, which fetches the playlist,
 * rewrites its segment URLs and posts the result on EventBus.
 */
package app.projection

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.analyze.AnalyzeRequest
import app.browse.BrowseCallback
import com.android.moonvideo.core.offline.DownloadRequestExtra
import app.fetchers.M3u8ContentFetcher
import app.logging.Logger2
import app.m3u8.M3u8UrlUtil
import app.server.MyServer
import util.ToastUtils
import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.core.BaseActivity
import com.android.moonvideo.detail.model.UrlItem
import com.android.moonvideo.detail.model.UrlItemsList
import com.android.moonvideo.detail.view.VideoDetailActivity
import com.android.moonvideo.detail.view.layout.VideoProjectionLayout
import com.android.moonvideo.offline.OfflineVideoDetailActivity
import com.android.moonvideo.util.NetworkUtil
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.jaiscool.mvideo.R
import detail.VideoDetailViewModel
import events.common.StringEvent
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

object ProjectionUtils {

    /**
     * Set by the handler when a connect message arrives. Cleared only when a disconnect message
     * carries a tip. castActivity uses it to choose between casting now and opening the picker.
     */
    @JvmField
    var connectedDevice: LelinkServiceInfo? = null
    /**
     * Holds the last item taken by UrlItemObserver, so the same item is not fetched twice. In
     * castActivity, a priority of 0 here means the item's own URL is cast instead of the local
     * server URL.
     */
    @JvmField
    var currentUrlItem: UrlItem? = null
    /**
     * Describes the video being cast. It is reposted on EventBus when playback starts or loads.
     * StopCastRunnable and ClearCastRunnable set it to null before posting an empty
     * DownloadRequestExtra.
     */
    @JvmField
    var pendingCast: DownloadRequestExtra? = null

    private var browseCallback: BrowseCallback? = null
    /**
     * The no-argument Handler binds to the looper of whichever thread first initialises
     * ProjectionUtils. SDK callbacks go through it before they change state or show toasts.
     */
    private val handler = MessageHandler()
    private var server: MyServer? = null
    /**
     * Built eagerly from the application context, so MoonVideoApp.app must already be set when
     * ProjectionUtils is first used.
     */
    private val fetcher: M3u8ContentFetcher = M3u8ContentFetcher.provideFetcher(MoonVideoApp.app)
    /**
     * Observed by UrlItemObserver only between startServer and stopServer. observeForever delivers
     * the latest value when it registers, so an item posted earlier is still handled once the
     * server starts.
     */
    @JvmField
    var urlItemLiveData = MutableLiveData<UrlItem?>()
    private val urlObserver = UrlItemObserver
    private var connectListener: IConnectListener = object : IConnectListener {
        override fun onConnect(lelinkServiceInfo: LelinkServiceInfo, protocol: Int) {
            Logger2.log("ProjectionUtils","onConnect:" + lelinkServiceInfo.name)
            // Message 102 carries the device as obj and the protocol in arg1; the handler turns
            // arg1 into a type name.
            handler.sendMessage(Message.obtain(null, 102, protocol, 0, lelinkServiceInfo))
        }

        override fun onDisconnect(service: LelinkServiceInfo, disconnectType: Int, extra: Int) {
            Logger2.log("ProjectionUtils","onDisconnect:"+service.name+" disConnectType:"+disconnectType + " extra:"+extra)
            // Stays null for any other disconnect type, or for an unlisted extra under 212010. In
            // that case the handler keeps connectedDevice and shows no toast. For example, type
            // 212010 with extra 212013 yields the device name plus the rejection text.
            var message: String? = null
            if (disconnectType == 212000) {
                // An empty device name gets a generic text instead of a name prefix.
                message = if (TextUtils.isEmpty(service.name)) {
                    "pin码连接断开"
                } else {
                    service.name +"连接断开"
                }
            } else if (disconnectType == 212010) {
                when (extra) {
                    212011 -> message = service.name +"连接失败"
                    212012 -> message = service.name +"等待确认"
                    212013 -> message = service.name +"连接拒绝"
                    212014 -> message = service.name +"连接超时"
                    212015 -> message = service.name +"连接黑名单"
                }
            }
            handler.sendMessage(Message.obtain(null, 101, message))
        }
    }
    private var playerListener: ILelinkPlayerListener = object : ILelinkPlayerListener {

        private var errorMessage: String? = null

        override fun onStart() {
            setLoadingState(true)
            // The bound post reference is applied only when pendingCast is non-null.
            pendingCast?.let(EventBus.getDefault()::post)
        }

        override fun onPause() {
        }

        override fun onStop() {
            setLoadingState(false)
            setCurrentItem(null)
            // Runs through the handler, so pendingCast is cleared and the stop and empty-request
            // events are posted on the handler's looper after this callback returns.
            handler.post(StopCastRunnable)
        }

        override fun onLoading() {
            setLoadingState(true)
            handler.post(CastingToastRunnable)
        }

        // Duration and position are narrowed to Int to fit the message's two arg fields.
        override fun onPositionUpdate(duration: Long, position: Long) {
            val msg = Message()
            msg.what = 103
            msg.arg1 = duration.toInt()
            msg.arg2 = position.toInt()
            handler.sendMessage(msg)
        }

        override fun onSeekComplete(position: Int) {
        }

        override fun onCompletion() {
            setLoadingState(false)
            // Unlike onStop, completion clears pendingCast without posting a stop projection
            // event.
            handler.post(ClearCastRunnable)
        }

        override fun onError(errorcode: Int, extra: Int) {
            Log.d("ProjectionUtils", "onError what:$errorcode extra:$extra")
            // The outer code selects a category and the extra selects the text. An unmatched pair
            // leaves errorMessage as it was. For example, 210000 with 210002 keeps the previous
            // text, while 210000 with any unlisted extra gives the unknown text.
            when (errorcode) {
                210000 -> {  //播放相关错误
                    when (extra) {
                        210001 -> errorMessage = "文件不存在"
                        210002 -> {}
                        210003 -> errorMessage = "IM不支持的媒体类型"
                        210004 -> errorMessage = "IM TV不在线"
                        else -> errorMessage = "未知"
                    }
                }

                211000 -> {  //镜像投屏相关错误
                    when (extra) {
                        211001 -> errorMessage= "不支持镜像"
                        211002 -> errorMessage = "镜像权限拒绝"
                        211004 -> errorMessage = "设备不支持镜像"
                        211026 -> errorMessage = "请输入投屏码"
                    }
                }

                211005 -> {  //镜像投屏状态错误
                    when (extra) {
                        211030 -> errorMessage = "镜像被抢占"
                        211031 -> errorMessage = "接收端断开"
                    }
                }

                211010 -> {  //镜像开始前置条件错误
                    when (extra) {
                        211011 -> errorMessage = "获取镜像端口出错"
                        211012 -> errorMessage = "获取镜像信息出错"
                        else -> if (errorcode == 210010) { //上一步错误
                            if (extra == 210012) {
                                errorMessage = "播放无响应"
                            } else if (extra == 22100) {
                                errorMessage = "老乐联不支持数据透传,请升级接收端的版本！"
                            } else if (extra == 211027) {
                                errorMessage = "投屏码模式不支持抢占"
                            }
                        } else if (errorcode == 210020) { //暂停
                            if (extra == 210012) {
                                errorMessage = "暂停无响应"
                            }
                        } else if (errorcode == 210030) { //停止
                            if (extra == 210012) {
                                errorMessage = "退出 播放无响应"
                            }
                        } else if (errorcode == 210040) { //恢复播放
                            if (extra == 210012) {
                                errorMessage = "恢复无响应"
                            }
                        }
                    }
                }
                211020 -> { //镜像中途状态错误
                    when (extra) {
                        211036 -> errorMessage = "镜像网络断开"
                    }
                }
            }
            // Posted so the toast, the item reset and the empty request all run on the handler's
            // looper rather than on the callback's thread.
            handler.post(object: Runnable {
                override fun run() {
                    Toast.makeText(MoonVideoApp.app, errorMessage, Toast.LENGTH_SHORT).show()
                    setCurrentItem(null)
                    EventBus.getDefault().post(DownloadRequestExtra())
                }})
        }

        override fun onInfo(type: Int, extra: Int) {
        }

        override fun onVolumeChanged(percent: Float) {
        }

    }

    object UrlItemObserver : Observer<UrlItem?> {

        /**
         * The check uses equals, so posting an equal item again does nothing. Items with priority
         * 0 are recorded but not fetched, because callers cast their URL directly.
         */
        override fun onChanged(item: UrlItem?) {
            if (item != null && item != currentUrlItem) {
                currentUrlItem = item
                if (item.priority != 0) {
                    // Both subscribing and observing happen on the io scheduler, so
                    // FetchSubscriber reads the body and posts the rewritten playlist off the main
                    // thread.
                    fetcher
                        .fetch(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .onErrorReturn(ErrorToNull)
                        .subscribe(FetchSubscriber(item))
                }
            }
        }

        object ErrorToNull : Func1<Throwable?, ResponseBody?> {

            override fun call(ignored: Throwable?): ResponseBody? {
                // A failed fetch becomes a null body, which lets FetchSubscriber allow a refetch.
                return null
            }
        }

        /**
         * item is declared nullable but dereferenced with !! once a body arrives; UrlItemObserver
         * only ever constructs this with a non-null item.
         */
        class FetchSubscriber(private val item: UrlItem?) :
            Action1<ResponseBody?> {
            override fun call(responseBody: ResponseBody?) {
                if (responseBody != null) {
                    // string() reads the whole playlist into memory before the segment URLs are
                    // rewritten against the item's URL.
                    val ori = responseBody.string()
                    val s = M3u8UrlUtil.rewriteSegmentUrls(
                        item!!.url,
                        ori
                    )
                    EventBus.getDefault().post(StringEvent(s))
                } else if (currentUrlItem == item) {
                    currentUrlItem = null
                }
            }
        }


    }

    private var browseListener: IBrowseListener = object : IBrowseListener {

        override fun onBrowse(
            action: Int,
            services: MutableList<LelinkServiceInfo>
        ) {
            Logger2.log("ProjectionUtils","-------------->list size : "+services.size)
            // An action of -1 is treated as an authorization failure and only shows a toast. Any
            // other action forwards the list as message 100, even when the list is empty.
            if (action == -1) {
                handler.post(AuthFailedToast)
            } else {
                handler.sendMessage(Message.obtain(null, 100, services))
            }
        }
    }

    object AuthFailedToast  :Runnable{
        override fun run() {
            Toast.makeText(MoonVideoApp.app, "授权失败", Toast.LENGTH_SHORT).show()
        }
    }

    object BindSdkCallback:IBindSdkListener {
        /**
         * Listeners are installed only after a successful bind; debug mode is switched off whether
         * or not the bind succeeded.
         */
        override fun onBindCallback(status: Boolean) {
            Logger2.log("onBindCallback","--------->"+status)
            if (status) {
                setListeners()
            }
            LelinkSourceSDK.getInstance().setDebugMode(false);
        }
    }

    fun stopBrowse() {
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    /**
     * BindSdkCallback calls this after a successful bind; each call hands the SDK the same three
     * listener objects.
     */
    fun setListeners() {
        LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener)
        LelinkSourceSDK.getInstance().setConnectListener(connectListener)
        LelinkSourceSDK.getInstance().setPlayListener(playerListener)
    }

    fun getFetcher(): M3u8ContentFetcher {
        return fetcher
    }

    fun setBrowseCallback(callback: BrowseCallback?) {
        browseCallback = callback
    }

    /**
     * Called by the handler with the list from message 100. Nothing happens when no callback is
     * registered.
     */
    fun notifyBrowseResults(results: MutableList<LelinkServiceInfo>?) {
        browseCallback?.onBrowseResult(results)
    }

    fun startBrowse() {
        LelinkSourceSDK.getInstance().startBrowse()
    }

    @JvmStatic
    fun castActivity(baseActivity: BaseActivity) {
        if (connectedDevice != null) {
            val downloadRequestExtra = DownloadRequestExtra()
            var videoUrl = ""
            if (baseActivity is VideoDetailActivity) {
                if(currentUrlItem?.priority==0){
                    videoUrl = currentUrlItem?.url ?: ""
                }else{
                    videoUrl = MyServer.getLocalServerUrl()
                }
                downloadRequestExtra.videoId = baseActivity.videoId
                downloadRequestExtra.videoType = baseActivity.videoType
                pendingCast = downloadRequestExtra
            } else if (baseActivity is OfflineVideoDetailActivity) {
                downloadRequestExtra.videoId = baseActivity.videoId
                downloadRequestExtra.videoType = baseActivity.videoType
                pendingCast = downloadRequestExtra
                videoUrl = baseActivity.mVideoUrl
            }
            castToDevice(videoUrl, connectedDevice)
        } else {
            showPicker(baseActivity)
        }
    }

    fun setCurrentItem(item: UrlItem?) {
    }

    private fun setLoadingState(loading: Boolean) {
    }

    @JvmStatic
    fun showPicker(baseActivity: BaseActivity) {
        val dialog: ProjectionPickerDialog = ProjectionPickerDialog(baseActivity)
        dialog.show()
    }

    @JvmStatic
    fun castUrl(url: String) {
        castToDevice(url, connectedDevice)
    }

    @JvmStatic
    fun castToDevice(url: String?, device: LelinkServiceInfo?) {
        var deviceId = ""
        if (device != null) {
            deviceId = device.name ?: ""
        }
        EventBus.getDefault().post(VideoProjectionLayout.ProjectionEvent(deviceId, VideoProjectionLayout.ProjectionEvent.TYPE_CONNECTED))
        val info = LelinkPlayerInfo()
        info.url = url
        info.type = 102
        info.setLelinkServiceInfo(device)
        LelinkSourceSDK.getInstance().startPlayMedia(info)
    }

    @JvmStatic
    fun bindSdk2(msg: String, pkg: String) {
        // The bind result arrives in BindSdkCallback, which registers the listeners, so no browse,
        // connect or play callbacks reach this object before a successful bind.
        LelinkSourceSDK.getInstance().bindSdk(MoonVideoApp.app, msg, pkg, BindSdkCallback)
    }

    @JvmStatic
    fun startServer() {
        // Stopping first replaces any running server and removes urlObserver before it is added
        // again, so repeated starts leave a single registration.
        stopServer()
        server = MyServer()
        server?.start()
        // The local IP address is only logged here; cast URLs come from
        // MyServer.getLocalServerUrl.
        val s = NetworkUtil.getLocalIPAddress()
        Logger2.log("ProjectionUtils",s)
        Logger2.log("ProjectionUtils","start server")
        urlItemLiveData.observeForever(urlObserver)
    }

    @JvmStatic
    fun stopServer() {
        // The observer is removed even when no server exists, so this may be called repeatedly.
        if (server != null) {
            server?.stop()
            server = null
            Logger2.log("ProjectionUtils","server close");
        }
        urlItemLiveData.removeObserver(urlObserver)
    }

    @JvmStatic
    fun selectResolution(
        context: Context,
        data: UrlItemsList,
        resolution: UrlItem.Resolution,
        model: VideoDetailViewModel,
        resolveCallback: ((UrlItem) -> Unit)?
    ) {
        // The loop keeps the last item whose resolution value matches, so with duplicates the
        // later entry wins. A null url list counts as empty and leads to the model request below.
        var selectUrlItem: UrlItem? = null
        for (item in data.urls.orEmpty()) {
            if (item.resolution.value == resolution.value) {
                selectUrlItem = item
            }
        }
        ToastUtils.showToast(MoonVideoApp.app, R.string.detail_definition_process)
        if (selectUrlItem != null) {
            // With a callback, the caller decides how to play the item. Without one, the item is
            // cast at once, using its own URL when priority is 0 and the local server URL
            // otherwise.
            if (resolveCallback != null) {
                resolveCallback.invoke(selectUrlItem)
            } else {
                val targetUrl: String = if (selectUrlItem.priority == 0) selectUrlItem.url else MyServer.getLocalServerUrl()
                castToDevice(targetUrl, connectedDevice)
            }
            // Hand the item to urlObserver
            urlItemLiveData.postValue(selectUrlItem)
        } else {
            // The model's shared request object is changed in place to carry the wanted resolution
            // before it is issued again.
            val request: AnalyzeRequest = model.urlRequest
            request.resolution = resolution.value
            if (resolveCallback != null) {
                // With a callback the model only requests the items; without one it also plays
                // them.
                model.requestUrlItems(context, request)
            } else {
                model.fetchAndPlayUrlItems(context, request)
            }
        }
    }


    /**
     * Handles code 100 for browse results, 101 for disconnect tips and 102 for connections. Every
     * code, handled or not, is then passed on to the base Handler.
     */
    class MessageHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                //浏览结果
                100 -> try {
                    if (msg.obj != null) {
                        // as? turns an obj that is not a list into null, and that null is still
                        // passed to the callback.
                        notifyBrowseResults(msg.obj as? MutableList<LelinkServiceInfo>)
                    }
                } catch (e: java.lang.Exception) {
                    Logger2.logThrowable("ProjectionUtils",e)
                }

                //断开连接
                101 -> {
                    val tips = msg.obj
                    if (tips != null) {
                        connectedDevice = null
                        Toast.makeText(MoonVideoApp.app, tips.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                //连接设备
                102 -> try {
                    if (msg.obj != null) {
                        val device = msg.obj as LelinkServiceInfo
                        // arg1 holds the protocol from onConnect. The values 1, 3 and 5 get their
                        // own names, and any other value is shown as IM.
                        val deviceTypeName = if (msg.arg1 == 1) {
                            "Lelink"
                        } else if (msg.arg1 == 3) {
                            "DLNA"
                        } else if (msg.arg1 == 5) {
                            "NEW_LELINK"
                        } else {
                            "IM"
                        }
                        Toast.makeText(
                            MoonVideoApp.app,
                            deviceTypeName + "  " + device.name + "连接成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        connectedDevice = device
                    }
                } catch (e: java.lang.Exception) {
                    Logger2.logThrowable("ProjectionUtils",e)
                }
            }
            super.handleMessage(msg)
        }
    }


    /**
     * Unlike ClearCastRunnable, this also posts a stop projection event with an empty device id.
     */
    object StopCastRunnable  :Runnable {
        override fun run() {
            pendingCast = null
            EventBus.getDefault().post(VideoProjectionLayout.ProjectionEvent("", VideoProjectionLayout.ProjectionEvent.TYPE_STOP))
            EventBus.getDefault().post(DownloadRequestExtra())
        }
    }

    object ClearCastRunnable :Runnable{
        override fun run() {
            pendingCast = null
            EventBus.getDefault().post(DownloadRequestExtra())
        }
    }

    /**
     * Posted on every onLoading, so the toast and the pendingCast repost can repeat during one
     * cast.
     */
    object CastingToastRunnable  :Runnable{
        override fun run() {
            Toast.makeText(MoonVideoApp.app, "正在投屏", Toast.LENGTH_SHORT).show()
            pendingCast?.let(EventBus.getDefault()::post)
        }
    }
}
