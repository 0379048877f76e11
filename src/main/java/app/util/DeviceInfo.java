/*
 * Reads device facts from the platform and fills the static fields of AppParams. initDeviceInfo
 * stores the device id, Android id and subscriber id using the application instance, then settles
 * the uuid. initUuid reconciles three stores: the MMKV key "kv_uuid", the file at the configured
 * uuid path and the file ".moon_ts". It prefers the uuid file, then .moon_ts, then MMKV, and only
 * then a new random value; saveUuid later replaces the value.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import config.AppConfig;
import app.framework.AppExecutors;
import location.GpsHelper;
import app.params.AppParams;
import com.android.moonvideo.appupdate.utils.AppUpdateUtils;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.util.LocationHelper;
import com.android.moonvideo.util.NetworkUtil;
import com.tencent.mmkv.MMKV;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * 从系统获取设备信息
 */
public class DeviceInfo {
    /**
     * For example, with MMKV empty, no uuid file and .moon_ts present, the .moon_ts value is
     * adopted and copied into both MMKV and the uuid file.
     */
    public static void initUuid() {
        AppParams.uuid = MMKV.defaultMMKV().decodeString("kv_uuid", "");
        if (TextUtils.isEmpty(AppParams.uuid)) {
            String ts = StorageUtils.readString(AppConfig.storage.getUuidFilePath());
            if (!TextUtils.isEmpty(ts)) {
                AppParams.uuid = ts;
                MMKV.defaultMMKV().encode("kv_uuid", AppParams.uuid);
            } else {
                ts = StorageUtils.readString(".moon_ts");
                if (!TextUtils.isEmpty(ts)) {
                    AppParams.uuid = ts;

                    MMKV.defaultMMKV().encode("kv_uuid", ts);

                    StorageUtils.writeString(AppConfig.storage.getUuidFilePath(), AppParams.uuid);

                } else {
                    // Removing the four dashes from the 36-character UUID string leaves 32
                    // hexadecimal characters.
                    AppParams.uuid = UUID.randomUUID().toString().replace("-", "");

                    MMKV.defaultMMKV().encode("kv_uuid", AppParams.uuid);

                    StorageUtils.writeString(AppConfig.storage.getUuidFilePath(), AppParams.uuid);
                }
            }
        } else {
            // When MMKV already holds a value, a differing uuid file wins in memory only; MMKV
            // keeps its older value, so each start repeats this override.
            String ts = StorageUtils.readString(AppConfig.storage.getUuidFilePath());
            if (!TextUtils.isEmpty(ts)) {
                if (!ts.equals(AppParams.uuid)) {
                    AppParams.uuid = ts;
                }
            } else {
                ts = StorageUtils.readString(".moon_ts");
                if (!TextUtils.isEmpty(ts)) {
                    AppParams.uuid = ts;

                    StorageUtils.writeString(AppConfig.storage.getUuidFilePath(), AppParams.uuid);

                    MMKV.defaultMMKV().encode("kv_uuid", ts);
                } else {
                    // Only MMKV had a value, so it is copied to the uuid file.
                    StorageUtils.writeString(AppConfig.storage.getUuidFilePath(), AppParams.uuid);
                }
            }
        }
    }

    public static void saveUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // AppParams.uuid must already be non-null, as it is after initUuid, or this equals call
        // throws.
        if (AppParams.uuid.equals(uuid)) {
            return;
        }

        AppParams.uuid = uuid;

        MMKV.defaultMMKV().encode("kv_uuid", AppParams.uuid);

        Executor mNetExecutor = AppExecutors.getInstance().getNetworkExecutor();
        // MMKV is written at once on the caller's thread, but the file write runs later on the
        // network executor and reads AppParams.uuid when it runs, not the argument, so it may
        // store a value set by a later call.
        mNetExecutor.execute(() -> {
            StorageUtils.writeString(AppConfig.storage.getUuidFilePath(), AppParams.uuid);
        });
    }

    public static String getAppVersionName(Context context) {
        return AppUpdateUtils.getVersionName(context);
    }

    public static int getDeviceType(Context context) {
        return AppParams.deviceType;
    }

    public static int getOsType(Context context) {
        return AppParams.osType;
    }

    public static int getAppVersionCode(Context context) {
        return AppUpdateUtils.getVersionCode(context);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static int getNetworkType(Context context) {
        NetworkUtil.NetworkType netType = NetworkUtil.getNetworkType(context);
        int networkType = 0;
        // Only the codes 2, 4, 5, 6 and 0 are produced; any other network type maps to 0.
        switch (netType) {
            case WIFI:
                networkType = 2;
                break;
            case NET_2_G:
                networkType = 4;
                break;
            case NET_3_G:
                networkType = 5;
                break;
            case NET_4_G:
                networkType = 6;
                break;
            default:
                networkType = 0;
                break;
        }
        return networkType;
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        String id = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Throwable is caught, so a missing permission, which surfaces as SecurityException,
            // or any other failure yields the empty string.
            id = tm.getSubscriberId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return id;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context context) {
        String id = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getDeviceName(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * 是否允许获取GPS定位，2表示未允许获取，1表示允许获取
     */
    public static int getLocationState(Context context) {
        // State 1 needs at least one of the fine or coarse location permissions and either GPS or
        // the network provider enabled; the result is also stored in AppParams.locationState.
        if ((LocationHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                LocationHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                (GpsHelper.isOpenGPS(context) || GpsHelper.isNetworkEnabled(context))) {
            AppParams.locationState = 1;
        } else {
            AppParams.locationState = 2;
        }
        return AppParams.locationState;
    }

    /**
     * 获取设备的语言区域，如zh_CN
     */
    public static String getLocale(Context context) {
        return Locale.getDefault().toString();
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        try {
            serialNumber = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    public static String getAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getDeviceFingerprint() {
        String fingerprint = "";

        try {
            // Seven Build fields are joined by "*", giving
            // board*brand*device*hardware*id*product*serial.
            fingerprint = Build.BOARD +
                    "*" +
                    Build.BRAND +
                    "*" +
                    Build.DEVICE +
                    "*" +
                    Build.HARDWARE +
                    "*" +
                    Build.ID +
                    "*" +
                    Build.PRODUCT +
                    "*" +
                    Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fingerprint;
    }

    public static void initDeviceInfo() {
        // The application instance supplies the context, so no Activity is needed.
        AppParams.deviceId = getDeviceId2(MoonVideoApp.instance);
        AppParams.androidId = getAndroidId(MoonVideoApp.instance);
        AppParams.subscriberId = getSubscriberId(MoonVideoApp.instance);

        initUuid();
    }
}
