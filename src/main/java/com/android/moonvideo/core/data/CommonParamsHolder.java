/*
 * Holds device, app and store values as mutable static fields and turns them into a flat string
 * map of request parameters. Most fields are filled once from CommonParamsUtil when the class
 * first loads. getCommonParamsMap also reads battery, language, location state and network type
 * fresh on each call. ScreenshotInfo.getA merges this map into its own payload.
 */
package com.android.moonvideo.core.data;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.util.CommonParamsUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsHolder {

    /**
     * Store codes; only the value assigned to sor is sent, under the sor key.
     */
    public static final String STORE_YYB = "yyb";
    private static final String STORE_MEIZU = "mz";
    /**
     * 安卓市场
     */
    private static final String STORE_ANZHUO = "ard";
    /**
     * 安智市场
     */
    private static final String STORE_ANZHI = "az";
    /**
     * 阿里市场
     */
    private static final String STORE_ALI = "ali";
    /**
     * 百度
     */
    private static final String STORE_BAIDU = "bd";
    /**
     * 360
     */
    private static final String STORE_360 = "360";
    /**
     * QQ群
     */
    private static final String STORE_QQ_GROUP = "qq";
    private static final String STORE_VIVO = "vv";
    private static final String STORE_OPPO = "op";
    private static final String STORE_HUAWEI = "hw";
    private static final String STORE_91 = "91";
    private static final String STORE_XIAOMI = "xm";
    private static final String STORE_DEFAULT = "default";

    /**
     * appuid and location start empty and are sent as empty strings until code assigns them.
     */
    public static String appuid = "";
    public static String bundleId = "com.jaiscool.mvideo";
    /**
     * These initializers run once, when the class is first used, and pass whatever
     * MoonVideoApp.app holds at that moment, so the app object must be set before then.
     */
    public static String imei = CommonParamsUtil.getIMEI(MoonVideoApp.app);
    public static String aid = CommonParamsUtil.getAndroidId(MoonVideoApp.app);
    public static String sid = CommonParamsUtil.getSERIAL();
    public static String hid = CommonParamsUtil.getDeviceUUID();
    /**
     * Channel code sent as sor; it starts as STORE_VIVO's value and can be reassigned at runtime.
     */
    public static String sor = STORE_VIVO;
    public static String appVersionName = CommonParamsUtil.getVersionName(MoonVideoApp.app);
    public static String appCarrier = CommonParamsUtil.getCarrier(MoonVideoApp.app);
    public static int appVersionCode = CommonParamsUtil.getVersionCode(MoonVideoApp.app);
    public static String systemVersion = CommonParamsUtil.getSystemVersion(MoonVideoApp.app);
    public static String systemModel = CommonParamsUtil.getSystemModel(MoonVideoApp.app);
    public static String location = "";
    public static int locationState = 0;
    public static String dname = CommonParamsUtil.getDName(MoonVideoApp.app);
    public static int batteryLevel = 100;
    public static int batteryState = 0;


    /**
     * Builds a new map on each call. Numbers are turned into strings with String.valueOf, so
     * appVersionCode 12 is sent as "12".
     */
    public static Map<String, String> getCommonParamsMap() {
        Map<String, String> params = new HashMap<>(16);
        params.put("apuid", appuid);
        params.put("i", imei);
        params.put("aid", aid);
        params.put("sid", sid);
        params.put("hid", hid);
        params.put("dName", dname);
        params.put("version", appVersionName);
        params.put("bVer", String.valueOf(appVersionCode));
        // Battery level and state are read live here, not taken from the batteryLevel and
        // batteryState fields.
        params.put("bLevel", String.valueOf(CommonParamsUtil.getBatteryLevel(MoonVideoApp.app)));
        params.put("batteryS", String.valueOf(CommonParamsUtil.getBatteryState(MoonVideoApp.app)));
        params.put("bundleId", bundleId);
        params.put("carrier", appCarrier);
        // Milliseconds since the epoch at the moment the map is built.
        params.put("clientTime", String.valueOf(System.currentTimeMillis()));
        params.put("l", CommonParamsUtil.getSystemLanguage(MoonVideoApp.app));
        params.put("locModel", systemModel);
        params.put("sversion", systemVersion);
        params.put("loc", location);
        params.put("locationS", String.valueOf(CommonParamsUtil.getLocationState(MoonVideoApp.app)));
        params.put("net", String.valueOf(CommonParamsUtil.getNetType(MoonVideoApp.app)));
        params.put("plat", "3");
        params.put("sor", sor);
        return params;
    }
}
