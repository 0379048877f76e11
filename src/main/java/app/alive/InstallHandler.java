/*
 * Base Handler holding the shared state for install reporting: app key, device info, config, the
 * callback and an install-id cache. The send methods only wrap their arguments in a MessagePayload
 * under a numeric what code and post to this handler's looper; subclasses decide which codes
 * handleMessage acts on. Server responses come back through updateInstallData, which merges new
 * config and records the install id, and getRequestParams builds the common request fields from
 * the same state. setAppKey must be called before URLs or the install-id cache are used.
 */
package app.alive;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.cache.CacheManager;
import app.info.DeviceInfo;
import app.info.InstallCallback;
import app.info.StateWaiter;
import store.Storage;
import settings.Config;
import listener.DelayedCallback;
import listener.RegisterCallback;
import listener.UriCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class InstallHandler extends Handler {

    public String appKey;
    public Context context;
    /**
     * Created by the subclass hooks during construction and may be null, which release tolerates.
     */
    public ThreadPoolExecutor primaryExecutor;
    public ThreadPoolExecutor secondaryExecutor;
    public StateWaiter checker;
    public Config config;
    public InstallCallback callback;

    /**
     * Per-app-key cache of the install id, used when config has none.
     */
    public CacheManager installIdStore;

    public DeviceInfo deviceInfo;
    public Storage storage;

    /**
     * Raw map cached by getRequestParams; device fields fill once, installId is overwritten on
     * every call.
     */
    public Map params;

    public InstallHandler(Context context, Looper looper, StateWaiter checker,
                          InstallCallback callback, Config config) {
        super(looper);
        this.context = context;
        this.checker = checker;
        // These hooks run from the super constructor, before any subclass field initializers or
        // constructor body.
        this.primaryExecutor = createPrimaryExecutor();
        this.secondaryExecutor = createSecondaryExecutor();
        this.config = config;
        this.callback = callback;
        this.deviceInfo = DeviceInfo.fromContext(context);
        this.storage = Storage.fromContext(context);
        this.installIdStore = CacheManager.getInstance(context);
    }

    public abstract ThreadPoolExecutor createPrimaryExecutor();

    public abstract ThreadPoolExecutor createSecondaryExecutor();

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void release() {
        if (primaryExecutor != null) {
            primaryExecutor.shutdown();
        }
        if (secondaryExecutor != null) {
            secondaryExecutor.shutdown();
        }
        getLooper().quit();
    }

    /**
     * 更新配置数据
     */
    public void updateInstallData(String installData) {
        // Null or empty data leaves config and the cache untouched.
        if (TextUtils.isEmpty(installData)) {
            return;
        }

        Config newConfig = Config.parse(installData);

        // Only a real change triggers update, the callback and persistence, in that order, so the
        // callback sees the merged config before it is written out.
        if (!config.equals(newConfig)) {
            config.update(newConfig);
            callback.onConfigChanged(config);
            config.persist();
        }

        // Runs even when config did not change, so the cache is offered the id from every response
        // that carries one.
        if (!TextUtils.isEmpty(config.getInstallId())) {
            installIdStore.saveIfChanged(appKey, config.getInstallId());
        }
    }

    /**
     * Each send method posts one message immediately; the what codes are 1 init, 11 heartbeat, 22
     * stat report, 21 stat event, 2 uri callback, 3 delayed callback, 31 register, 12 wake-up uri.
     */
    public void sendInit() {
        Message message = Message.obtain();
        message.what = 1;
        sendMessage(message);
    }

    public void sendHeartbeat() {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = null;
        sendMessage(message);
    }

    public void sendStatReport() {
        Message message = Message.obtain();
        message.what = 22;
        message.obj = null;
        sendMessage(message);
    }

    public void sendStatEvent(String content) {
        Message message = Message.obtain();
        message.what = 21;
        // The event text travels as the payload target; AliveLogHandler casts it back to String.
        message.obj = new MessagePayload(content, null, null);
        sendMessage(message);
    }

    public void sendUriCallback(Uri uri, UriCallback callback) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = new MessagePayload(uri, null , callback);
        sendMessage(message);
    }

    public void sendDelayedCallback(long delay, DelayedCallback callback) {
        Message message = Message.obtain();
        message.what = 3;
        // The delay only rides in the payload's time field; nothing is scheduled here and the
        // message is sent at once.
        message.obj = new MessagePayload(null, delay, callback);
        sendMessage(message);
    }

    public void sendRegisterCallback(RegisterCallback callback) {
        Message message = Message.obtain();
        message.what = 31;
        message.obj = new MessagePayload(null, null, callback);
        sendMessage(message);
    }

    public void sendWakeUpUri(Uri target) {
        Message message = Message.obtain();
        message.what = 12;
        message.obj = new MessagePayload(target, null, null);
        sendMessage(message);
    }

    public Map getRequestParams() {
        // Device fields are read once on the first call and reused afterwards.
        if (params == null) {
            params = new HashMap<>();
            params.put("deviceId", deviceInfo.getDeviceId());
            params.put("macAddress", deviceInfo.getMacAddress());
            params.put("serialNumber", deviceInfo.getSerialNumber());
            params.put("androidId", deviceInfo.getAndroidId());
            params.put("pkg", deviceInfo.getPackageName());
            params.put("certFinger", deviceInfo.getCertFinger());
            params.put("version", deviceInfo.getVersion());
            params.put("versionCode", String.valueOf(deviceInfo.getVersionCode()));
            params.put("apiVersion", "2.3.0");
        }

        // Prefers the config's install id and falls back to the cached value for this app key, so
        // an empty config id with a cached id yields the cached one.
        String installId = TextUtils.isEmpty(config.getInstallId()) ? installIdStore.loadValue(appKey) : config.getInstallId();
        params.put("installId", installId);
        return params;
    }

}
