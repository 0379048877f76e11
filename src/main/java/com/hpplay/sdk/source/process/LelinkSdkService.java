/*
 * Exposes the casting SDK to other processes through an AIDL binder, whose methods mostly forward
 * straight to the LelinkManager singleton. Clients register remote listeners through binder
 * setters. Each setter stores its listener in a field and, where needed, registers a local
 * callback object with LelinkManager, and that callback relays events to the stored listener,
 * logging any failure instead of throwing. When any of the DeviceUtils audio checks passes at
 * creation, a ProtocolConnector is started whose encoder start and exit events show and remove a
 * foreground notification. The notification's close action broadcasts back to a receiver that
 * stops audio capture.
 */
package com.hpplay.sdk.source.process;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.AuthListener;
import com.hpplay.sdk.source.BrowseResultListener;
import com.hpplay.sdk.source.ConnectStatusListener;
import com.hpplay.sdk.source.InteractiveListener;
import com.hpplay.sdk.source.LelinkPlayListener;
import com.hpplay.sdk.source.LelinkSdkAidl;
import com.hpplay.sdk.source.LogCallback;
import com.hpplay.sdk.source.OnlineCheckListener;
import com.hpplay.sdk.source.ParceResultListener;
import com.hpplay.sdk.source.api.AudioStateListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.InteractiveAdListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.AdInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.IParceResultListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.permission.PermissionChecker2;
import com.hpplay.sdk.source.protocol.ProtocolConnector;
import com.hpplay.sdk.source.util.DeviceUtils;
import com.hpplay.sdk.source.util.SdkConfig;
import com.hpplay.sdk.source.util.SdkLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LelinkSdkService extends Service {
    public static final String TAG = "LelinkSdkService";
    // 音频通知的参数
    public final static String CHANNEL_ID = "lelink_notification_channel_audio";
    /**
     * The same action string builds the notification's broadcast intent and the receiver's filter
     * in onCreate, so both must keep using this constant for the close button to reach the
     * receiver.
     */
    public final static String ACTION_NOTIFICATION_CLOSE = "notification_close";
    /**
     * Remote listeners set by the binder setters; each stays null until its setter runs, and every
     * relay callback checks for null and drops the event in that case.
     */
    public BrowseResultListener serviceInfoListener;
    public InteractiveListener interactiveListener;
    public ParceResultListener parceResultListener;
    public ConnectStatusListener connectStatusListener;
    /**
     * Created only in onCreate when an audio check passes, so it can stay null for the service's
     * whole life; every use below checks for null first.
     */
    public ProtocolConnector protocolConnector;
    public LelinkPlayListener playerListener;
    /**
     * Reused while its thread is alive; browseDevices replaces it only when it is null or has
     * finished.
     */
    public BrowseThread browseThread;
    /**
     * Wall-clock milliseconds of the last browse request that passed the throttle; it starts at 0,
     * so the first request always passes.
     */
    public long lastBrowseTime;
    /**
     * Registered only in the same branch that creates protocolConnector.
     */
    public NotificationBroadcastReceiver notificationReceiver;
    // 通知显示的内容
    public String actionLabel = "关闭声音";
    /**
     * Turned into the notification title with new String(byte[]), which decodes using the platform
     * default charset each time the notification is shown.
     */
    public byte[] titleBytes = new byte[]{-28, -71, -112, -26, -110, -83, -26, -118, -107, -27, -79, -113};
    /**
     * Turned into an asset file name by applyNotificationIcon, using the platform default charset.
     */
    public byte[] iconPathBytes = new byte[]{108, 111, 99, 97, 108, 105, 110, 102, 111};

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets this same stub, so all clients share the listener fields and a later
        // setter call replaces whatever an earlier client registered.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化session
        Session.initSession(this);
        SdkConfig.getInstance().init(this);
        // Audio support is enabled when at least one of the four checks is true; if all are false,
        // no connector, receiver or notification is ever set up.
        if (DeviceUtils.isAudioMirrorEnabled() || DeviceUtils.isAudioMirrorAllowed() || DeviceUtils.isAudioMirrorSupported() || DeviceUtils.isAudioMirrorAvailable()) {
            // audioStateCallback is handed over here, so the connector's encoder events drive
            // showForegroundNotification and hideNotification.
            protocolConnector = new ProtocolConnector(audioStateCallback, true);
            protocolConnector.start();
            // 注册一个广播接收者，用于接收通知消息
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NOTIFICATION_CLOSE);
            notificationReceiver = new NotificationBroadcastReceiver();
            registerReceiver(notificationReceiver, filter);
        }
        Log.i(TAG, "sdk service onCreate");
        // All four conditions must hold together. For example, on API level 29 the branch is
        // skipped even when the check returns -1, and either DeviceUtils exemption also skips it.
        if (PermissionChecker2.checkPermission(getApplication(), "android.permission.READ_PHONE_STATE") == -1 && !DeviceUtils.skipsPhoneStateCheck() && !DeviceUtils.ignoresPhoneStatePermission() && Build.VERSION.SDK_INT <= 28) {
            Log.i(TAG, " not permission ");
            LelinkManager.getInstance().handlePhoneStatePermissionMissing(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the connector exists only when an audio check passed in onCreate.
        if (protocolConnector != null) {
            protocolConnector.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "----onStartCommand----");
        // Adds nothing but a log line and keeps the base Service restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registered with LelinkManager by setLelinkPlayListenerListener. Each method forwards one
     * player event to the remote playerListener and catches RemoteException, for instance when the
     * client process has died, so the failure is logged and not thrown back into the manager.
     */
    public ILelinkPlayerListener playerCallback = new ILelinkPlayerListener() {

        @Override
        public void onSeekComplete(int what) {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onSeekComplete");
                    playerListener.onSeekComplete(what);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onPause() {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onPause");
                    playerListener.onPause();
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onLoading() {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onLoading");
                    playerListener.onLoading();
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onStop() {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onStop");
                    playerListener.onStop();
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onStart() {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onStart");
                    playerListener.onStart();
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onInfo");
                    playerListener.onInfo(what, extra);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onError(int what, int extra) {
            if (playerListener != null) {
                try {
                    // Unlike the other events, the error log line carries both codes.
                    SdkLog.e(TAG, "onError " + what + "  " + extra);
                    playerListener.onError(what, extra);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onCompletion() {
            if (playerListener != null) {
                try {
                    SdkLog.e(TAG, "onCompletion");
                    playerListener.onCompletion();
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onVolumeChanged(float percent) {
            if (playerListener != null) {
                try {
                    // Volume and position updates are forwarded without a log line, unlike the
                    // other player events.
                    playerListener.onVolumeChanged(percent);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            if (playerListener != null) {
                try {
                    playerListener.onPositionUpdate(duration, position);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }
    };

    /**
     * Registered by setLelinkServiceInfoListener. It passes the update type and device list to the
     * remote listener and catches any Exception, not only RemoteException.
     */
    public IBrowseListener browseCallback = new IBrowseListener() {
        @Override
        public void onBrowse(int updateType, List<LelinkServiceInfo> lelinkServiceInfos) {
            LeLog.i(TAG, "sdk service device callback -- >   " + updateType + "  " + lelinkServiceInfos.size() + "  mBrowseResultListener is null " + (serviceInfoListener == null));
            if (serviceInfoListener != null) {
                try {
                    serviceInfoListener.onResult(updateType, lelinkServiceInfos);
                } catch (Exception e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }
    };

    /**
     * Not registered through a setter; it is passed with every pin-code or QR-code request, so
     * those results reach whichever listener setParceResultListener stored last.
     */
    public IParceResultListener parceResultCallback = new IParceResultListener() {
        @Override
        public void onParceResult(int resultCode, LelinkServiceInfo lelinkServiceInfo) {
            if (parceResultListener != null) {
                try {
                    parceResultListener.onParceResult(resultCode, lelinkServiceInfo);
                } catch (Exception e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }
    };

    /**
     * Registered by setConnectStatusListener. It relays connect and disconnect events, and catches
     * any Exception so a failing client cannot break the caller.
     */
    public IConnectListener connectCallback = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int what) {
            if (connectStatusListener != null) {
                try {
                    connectStatusListener.onConnect(lelinkServiceInfo, what);
                } catch (Exception e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
            if (connectStatusListener != null) {
                try {
                    connectStatusListener.onDisconnect(lelinkServiceInfo, what, extra);
                } catch (Exception e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }
    };

    /**
     * Calls from other processes arrive on binder threads, and the listener fields they write are
     * read by the relay callbacks above.
     */
    public LelinkSdkAidl.Stub binder = new LelinkSdkAidl.Stub() {

        @Override
        public void browse(boolean sync, boolean javaDns) throws RemoteException {
            Log.i(TAG, "browse");
            browseDevices(sync, javaDns);
        }

        @Override
        public void stopBrowse() throws RemoteException {
            Log.i(TAG, "stopBrowse");
            // A stop within 200 ms of the last accepted browse is ignored. For example, browse at
            // t=1000 ms and stop at t=1150 ms leaves browsing running, while a stop at t=1250 ms
            // goes through.
            if (browseThread != null && System.currentTimeMillis() - lastBrowseTime > 200) {
                browseThread.stopBrowse();
            }
        }

        @Override
        public void connect(LelinkServiceInfo lelinkServiceInfo) throws RemoteException {
            Log.i(TAG, "connect");
            LelinkManager.getInstance().connect(lelinkServiceInfo);
        }

        @Override
        public boolean disConnect(LelinkServiceInfo lelinkServiceInfo) throws RemoteException {
            Log.i(TAG, "disConnect");
            return LelinkManager.getInstance().disConnect(lelinkServiceInfo);
        }

        @Override
        public void setParceResultListener(ParceResultListener listener) throws RemoteException {
            // Only stored here; the matching callback goes to LelinkManager with each code
            // request.
            parceResultListener = listener;
        }

        @Override
        public void setConnectStatusListener(ConnectStatusListener listener) throws RemoteException {
            Log.i(TAG, "setConnectStatusListener");
            connectStatusListener = listener;
            // The field is set before the callback is registered, so the first relayed event
            // already finds the new listener.
            LelinkManager.getInstance().setConnectListener(connectCallback);
        }

        @Override
        public void setLelinkServiceInfoListener(BrowseResultListener listener) throws RemoteException {
            Log.i(TAG, "setLelinkServiceInfoListener");
            serviceInfoListener = listener;
            // The field is assigned first so that browse results delivered right after
            // registration reach this listener.
            LelinkManager.getInstance().setBrowseListener(browseCallback);
        }

        @Override
        public List<LelinkServiceInfo> getConnectInfos() throws RemoteException {
            Log.i(TAG, "getConnectInfos");
            return LelinkManager.getInstance().getConnectInfos();
        }

        @Override
        public void setLelinkPlayListenerListener(LelinkPlayListener listener) throws RemoteException {
            playerListener = listener;
            // Stores the remote listener, then points the manager at playerCallback, which reads
            // this field on each event.
            LelinkManager.getInstance().setPlayerListener(playerCallback);
        }

        @Override
        public boolean canPlayLocalMedia(LelinkServiceInfo lelinkServiceInfo) throws RemoteException {
            return LelinkManager.getInstance().canPlayLocalMedia(lelinkServiceInfo);
        }

        @Override
        public boolean canPlayScreen(LelinkServiceInfo lelinkServiceInfo) throws RemoteException {
            return LelinkManager.getInstance().canPlayScreen(lelinkServiceInfo);
        }

        @Override
        public void setAuthListener(AuthListener listener) throws RemoteException {
            // Goes through the generic internal-option channel, with the listener wrapped as the
            // only element of the argument array.
            LelinkManager.getInstance().setInternalOption(65540, new Object[]{listener});
        }

        @Override
        public void addPinCodeToLelinkServiceInfo(String pincode) throws RemoteException {
            // parceResultCallback carries the parsed device back to the listener set through
            // setParceResultListener.
            LelinkManager.getInstance().addPinCodeToLelinkServiceInfo(pincode, parceResultCallback);
        }

        @Override
        public void addQRCodeToLelinkServiceInfo(String qrcode) throws RemoteException {
            LelinkManager.getInstance().addQRCodeToLelinkServiceInfo(qrcode, parceResultCallback);
        }

        @Override
        public void setDebugMode(boolean debug) throws RemoteException {
            LelinkManager.getInstance().setDebugMode(debug);
        }

        @Override
        public int getOption(int action) throws RemoteException {
            return LelinkManager.getInstance().getOption(action);
        }

        @Override
        public void setLogCallback(LogCallback callback) throws RemoteException {
            LelinkManager.getInstance().setLogCallback(callback);
        }

        @Override
        public void setOption(int action, String[] values) throws RemoteException {
            Log.i(TAG, "setOption" + action + " " + values);
            LelinkManager.getInstance().setOption(action, values);
        }

        @Override
        public void setSystemApp(boolean isSystem) throws RemoteException {
            LelinkManager.getInstance().setInternalOption(1048617, new Object[]{isSystem});
        }

        @Override
        public void updatePCMData(int channel, int bit, int sample, byte[] data, int size, int volume) throws RemoteException {
            LelinkManager.getInstance().updatePCMData(channel, bit, sample, data, size, volume);
        }

        @Override
        public void initSdkWithUserId(String appId, String key, String secret, String token, String channel) throws RemoteException {
            // The manager takes channel before token, the reverse of this method's parameter
            // order, and it receives the application context rather than the service.
            LelinkManager.getInstance().initSdkWithUserId(getApplicationContext(), appId, key, secret, channel, token);
        }

        @Override
        public void resume() throws RemoteException {
            LelinkManager.getInstance().resume();
        }

        @Override
        public void pause() throws RemoteException {
            LelinkManager.getInstance().pause();
        }

        @Override
        public void seekTo(int position) throws RemoteException {
            LelinkManager.getInstance().seekTo(position);
        }

        @Override
        public void setVolume(int volume) throws RemoteException {
            LelinkManager.getInstance().setVolume(volume);
        }

        @Override
        public void addVolume() throws RemoteException {
            LelinkManager.getInstance().addVolume();
        }

        @Override
        public void subVolume() throws RemoteException {
            LelinkManager.getInstance().subVolume();
        }

        @Override
        public void startOnlineCheck(OnlineCheckListener listener, List<LelinkServiceInfo> infoList) throws RemoteException {
            // The listener and the device list travel together in one argument array, in that
            // order.
            LelinkManager.getInstance().setInternalOption(65539, new Object[]{listener, infoList});
        }

        @Override
        public void stopPlay() throws RemoteException {
            LelinkManager.getInstance().stopPlay();
        }

        @Override
        public void startPlayMediaForPlayerInfo(LelinkPlayerInfo playerInfo) throws RemoteException {
            Log.i(TAG, "startPlayMediaForPlayerInfo");
            LelinkManager.getInstance().startPlayMediaForPlayerInfo(playerInfo);
        }

        @Override
        public void startMirrorForPlayerInfo(LelinkPlayerInfo lelinkPlayerInfo) throws RemoteException {
            Log.i(TAG, "startMirrorForPlayerInfo");
            // Any running audio capture is stopped before screen mirroring starts.
            startMirrorProtocol();
            LelinkManager.getInstance().startMirrorForPlayerInfo(LelinkSdkService.this, lelinkPlayerInfo);
        }

        @Override
        public void startPlayMedia(String url, int position, boolean isNetUrl) throws RemoteException {
            Log.i(TAG, "startPlayMedia");
            // Passes no target device, while startPlayMediaImmed below passes the caller's device.
            LelinkManager.getInstance().startPlayMedia(null, url, position, isNetUrl);
        }

        @Override
        public void startPlayMediaImmed(LelinkServiceInfo center, String url, int position, boolean isNetUrl) throws RemoteException {
            Log.i(TAG, "startPlayMediaImmed");
            LelinkManager.getInstance().startPlayMedia(center, url, position, isNetUrl);
        }

        @Override
        public void setInteractiveListener(InteractiveListener listener) throws RemoteException {
            interactiveListener = listener;
            // interactiveListener is stored before adListener is registered, so loaded-ad events
            // find it.
            LelinkManager.getInstance().setInteractiveAdListener(adListener);
        }

        @Override
        public void onAdClosed(AdInfo ad, int extra, int errorCode) throws RemoteException {
            // Ad close and show reports flow the other way, from the client into the manager.
            LelinkManager.getInstance().onAdClosed(ad, extra, errorCode);
        }

        @Override
        public void onAdShow(AdInfo ad, int extra) throws RemoteException {
            LelinkManager.getInstance().onAdShow(ad, extra);
        }
    };
    /**
     * Only the ad-loaded event is relayed to the remote interactiveListener.
     */
    public InteractiveAdListener adListener = new InteractiveAdListener() {
        @Override
        public void onAdLoaded(AdInfo ad) {
            if (interactiveListener != null) {
                try {
                    interactiveListener.onAdLoaded(ad);
                } catch (RemoteException e) {
                    SdkLog.logException(TAG, e);
                }
            }
        }

    };

    /**
     * 音频投屏编码器状态的回调
     */
    public AudioStateListener audioStateCallback = new AudioStateListener() {
        @Override
        public void onStartEncoder() {
            // Encoder start promotes the service to the foreground with the audio notification.
            showForegroundNotification();
        }

        @Override
        public void onAudioEncoderExit() {
            // Encoder exit leaves the foreground and removes the notification.
            hideNotification();
        }
    };

    /**
     * Picks one of three paths by API level. On O and above it creates a silent channel and a
     * channel-bound notification. On M through N it builds one without a channel unless
     * DeviceUtils disables that. Below M nothing is shown and the service is not made foreground.
     */
    private void showForegroundNotification() {
        // The intent carries only the action, which the filter registered in onCreate matches.
        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFICATION_CLOSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "星云投屏",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            // Null sound and attributes keep notifications on this channel silent.
            channel.setSound(null, null);
            channel.setShowBadge(false);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
            builder.setAutoCancel(false);
            builder.setShowWhen(false);
            applyNotificationIcon(builder);
            builder.setContentTitle((new String(titleBytes)));
            builder.setChannelId(CHANNEL_ID);
            // Request code 0 with FLAG_ONE_SHOT lets the close action's broadcast be sent only
            // once.
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Notification.Action clearAction = new Notification.Action.Builder(null, actionLabel, contentIntent).build();
            builder.addAction(clearAction);
            // The process id doubles as the notification id; stopForeground(true) in
            // hideNotification removes this notification.
            startForeground(android.os.Process.myPid(), builder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtils.disablesLegacyNotification()) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            // Auto-cancel is true on this path, whereas the channel path sets it to false.
            builder.setAutoCancel(true);
            builder.setContentTitle((new String(titleBytes)));
            applyNotificationIcon(builder);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Notification.Action clearAction = new Notification.Action.Builder(null, actionLabel, contentIntent).build();
            builder.addAction(clearAction);
            // Built once the icon, title and action are set, so the notification carries them.
            Notification notification = builder.build();
            // Plain assignment replaces any flags the builder set, leaving only
            // FLAG_FOREGROUND_SERVICE.
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
            notification.defaults = Notification.DEFAULT_SOUND;
            startForeground(android.os.Process.myPid(), notification);

        }

    }

    /**
     * Icon and setSmallIcon(Icon) need API level 23, and both callers run only on M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void applyNotificationIcon(Notification.Builder builder) {
        Icon mIcon = null;
        try {
            // If opening the asset throws IOException, mIcon stays null and the built-in system
            // drawable is used instead.
            InputStream iconIS = getAssets().open(new String(iconPathBytes));
            Bitmap bitmap = BitmapFactory.decodeStream(iconIS);
            mIcon = Icon.createWithBitmap(bitmap);
        } catch (IOException e) {
            SdkLog.logException(TAG, e);
        }
        if (mIcon != null) {
            builder.setSmallIcon(mIcon);
            SdkLog.e(TAG, " local icon");
        } else {
            SdkLog.e(TAG, " phone icon");
            builder.setSmallIcon(android.R.drawable.presence_audio_busy);
        }
    }

    private void hideNotification() {
        // Passing true removes the notification as well as leaving the foreground state; the
        // service itself keeps running.
        stopForeground(true);
    }

    /** 接收用于关闭音频投屏的通知消息 */
    public class NotificationBroadcastReceiver extends BroadcastReceiver {

        /**
         * Fired by the notification's close action. It stops audio capture first, then removes the
         * notification.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.e("NotificationBroadcastReceiver", "stop service");
            if (protocolConnector != null) {
                protocolConnector.stopAudioCapture();
            }
            hideNotification();
        }
    }

    /**
     * Called before mirroring starts so that audio capture does not keep running alongside the
     * mirror session.
     */
    public void startMirrorProtocol() {
        if (protocolConnector != null) {
            protocolConnector.stopAudioCapture();
        }
    }

    public void browseDevices(boolean sync, boolean javaDns) {
        // Throttles requests to at most one every 200 ms. For example, a call at t=1000 ms
        // followed by one at t=1150 ms drops the second, while a call at t=1250 ms proceeds.
        if (System.currentTimeMillis() - lastBrowseTime < 200) {
            return;
        }
        // sync and javaDns only matter when a new thread is created; a thread that is still alive
        // keeps the flags it was started with.
        if (browseThread == null || !browseThread.isAlive()) {
            browseThread = new BrowseThread(sync, javaDns);
            browseThread.start();
        }
        SdkLog.e("threadTs", " " + browseThread.isAlive());
        browseThread.startBrowse();
        // The timestamp is updated only after a request is accepted, so calls dropped by the
        // throttle do not extend the 200 ms window.
        lastBrowseTime = System.currentTimeMillis();
    }
}
