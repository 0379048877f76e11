/*
 * Gathers device and app parameters: version, OS, model, carrier, language, network type and
 * several device identifiers. initialize fills the shared CommonParamsHolder fields from
 * MoonVideoApp.app and ends with generateUUID, which settles a persistent per-install id.
 * getDeviceId builds a separate id by hashing whichever identifiers are available and falls back
 * to a random value. Battery and location values are only read back from CommonParamsHolder, so
 * they reflect whatever was stored there last.
 */
package com.android.moonvideo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.appupdate.utils.AppUpdateUtils;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.tencent.mmkv.MMKV;

import app.util.StorageUtils;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class CommonParamsUtil {


	public static String getVersionName(Context context) {
		return AppUpdateUtils.getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return AppUpdateUtils.getVersionCode(context);
	}

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

	public static String getSystemModel(Context context) {
		return Build.MODEL;
	}

	@SuppressLint("MissingPermission")
	public static String getCarrier(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrier = "";
		// Any failure, including a missing permission, yields an empty string.
		try {
			carrier = manager.getSubscriberId();
		} catch (Throwable e) {
			carrier = "";
			e.printStackTrace();
		}
		return carrier;
	}

	public static int getBatteryState(Context context) {
	    return CommonParamsHolder.batteryState;
	}

	public static int getLocationState(Context context) {
	    return CommonParamsHolder.locationState;
	}

	public static int getBatteryLevel(Context context) {
	    return CommonParamsHolder.batteryLevel;
	}

	public static String getSystemLanguage(Context context) {
		return Locale.getDefault().toString();
	}

	public static String getDName(Context context) {
        // Reads the global setting named device_name; the result is null when that setting is
        // unset.
        return Settings.Global.getString(context.getContentResolver(), "device_name");
	}

	/**
	 * 网络类型：
	 *
	 * 0、未知（默认）
	 * 2、wifi
	 * 4、2G
	 * 5、3G
	 * 6、4G
	 *
	 * @param context
	 * @return
	 */
	public static int getNetType(Context context) {
        // Any NetworkType other than the four handled below leaves the result at 0.
        int type = 0;
        NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
        switch (networkType) {
            case WIFI:
                type = 2;
                break;
            case NET_2_G:
                type = 4;
                break;
            case NET_3_G:
                type = 5;
                break;
            case NET_4_G:
                type = 6;
                break;
        }
        return type;
    }

    /**
     * 初始化公共参数：imei、androidId、运营商及uuid
     */
    public static void initialize() {
        CommonParamsHolder.imei = getIMEI(MoonVideoApp.app);
        CommonParamsHolder.aid = getAndroidId(MoonVideoApp.app);
        CommonParamsHolder.appCarrier = getCarrier(MoonVideoApp.app);
        generateUUID();
    }

    public static void generateUUID() {
        // Lookup order is MMKV first, then the .moon_ts copy read through StorageUtils, then a new
        // random id. An id found in the file is written back to MMKV, so later calls stop at the
        // first step.
        CommonParamsHolder.appuid = MMKV.defaultMMKV().decodeString("kv_uuid", "");
        if (TextUtils.isEmpty(CommonParamsHolder.appuid)) {
            String uuid = StorageUtils.readString(".moon_ts");
            if (!TextUtils.isEmpty(uuid)) {
                CommonParamsHolder.appuid = uuid;
                MMKV.defaultMMKV().encode("kv_uuid", CommonParamsHolder.appuid);
            } else {
                // A new id is 32 hex characters, the UUID with its dashes removed, and it is saved
                // in both places.
                CommonParamsHolder.appuid = UUID.randomUUID().toString().replace("-", "");
                MMKV.defaultMMKV().encode("kv_uuid", CommonParamsHolder.appuid);
                StorageUtils.writeString(".moon_ts", CommonParamsHolder.appuid);
            }
        }
    }

    public static String getDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        String imei = getIMEI(context);
        String androidid = getAndroidId(context);
        String serial = getSERIAL();
        String uuid = getDeviceUUID().replace("-", "");
        // Only non-empty parts are used, each followed by "|" except the last part.
        if (imei != null && imei.length() > 0) {
            sb.append(imei);
            sb.append("|");
        }
        if (androidid != null && androidid.length() > 0) {
            sb.append(androidid);
            sb.append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        if (sb.length() > 0) {
            try {
                // SHA-1 gives a 20-byte digest, so the id is normally 40 uppercase hex characters.
                byte[] hashKey = getHashByString(sb.toString());
                String hashString = bytesToHex(hashKey);
                if (hashString != null && hashString.length() > 0)
                    return hashString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing was collected or hashing produced an empty string. Unlike the
        // hashed value, this id changes on every call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * get the device(Android device) imei
     *
     * @param mContext
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context mContext) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Can be null on devices without telephony; any exception leaves the empty string.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取手机Android id
     *
     * @param mContext 上下文
     * @return Android id
     */
    public static String getAndroidId(Context mContext) {
        String androidid = "";
        try {
            androidid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidid;
    }

    public static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getDeviceUUID() {
        try {
            // Joins build properties with "*"; getDeviceId removes any dashes before using it.
            return Build.BOARD + "*" + Build.BRAND + "*" + Build.DEVICE
                    + "*" + Build.HARDWARE + "*" + Build.ID + "*"
                    + Build.PRODUCT + "*" + Build.SERIAL;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static byte[] getHashByString(String info) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.reset();
            sha1.update(info.getBytes("UTF-8"));
            return sha1.digest();
        } catch (Exception e) {
            // On failure an empty array comes back; bytesToHex turns it into an empty string,
            // which getDeviceId then replaces with a random id.
            return "".getBytes();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexStr = new StringBuilder();
        int num;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF treats the byte as unsigned, and values below 16 get a leading
            // zero: byte 0x0A becomes "a", is padded to "0a", and ends up as "0A".
            num = bytes[i] & 0xFF;
            String tmpHexStr = Integer.toHexString(num);
            if (tmpHexStr.length() == 1) {
                hexStr.append("0");
            }
            hexStr.append(tmpHexStr);
        }
        // Uppercasing with a fixed locale keeps the output independent of the device language.
        return hexStr.toString().toUpperCase(Locale.CHINA);
    }
}
