/*
 * Application-level OkHttp interceptor that appends a fixed set of device, app, battery, network,
 * locale and location query parameters to every outgoing request URL before passing the request
 * on.
 */
package com.android.moonvideo.core;

import android.content.Context;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.android.moonvideo.util.CommonParamsUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamInterceptor implements Interceptor {

    public CommonParamInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Holder fields are read as they stand at call time, while battery, language, location
        // state, network type and clientTime are recomputed for each request. addQueryParameter
        // appends, so a name already in the URL appears twice, and a null value yields the bare
        // name.
        HttpUrl httpUrl = request.url().newBuilder()
                .addQueryParameter("apuid", CommonParamsHolder.appuid)
                .addQueryParameter("i", CommonParamsHolder.imei)
                .addQueryParameter("aid", CommonParamsHolder.aid)
                .addQueryParameter("sid", CommonParamsHolder.sid)
                .addQueryParameter("hid", CommonParamsHolder.hid)
                .addQueryParameter("dName", CommonParamsHolder.dname)
                .addQueryParameter("version", CommonParamsHolder.appVersionName)
                .addQueryParameter("bVer", String.valueOf(CommonParamsHolder.appVersionCode))
                .addQueryParameter("bLevel", String.valueOf(CommonParamsUtil.getBatteryLevel(MoonVideoApp.app)))
                .addQueryParameter("batteryS", String.valueOf(CommonParamsUtil.getBatteryState(MoonVideoApp.app)))
                .addQueryParameter("bundleId", CommonParamsHolder.bundleId)
                .addQueryParameter("carrier", CommonParamsHolder.appCarrier)
                .addQueryParameter("clientTime", String.valueOf(System.currentTimeMillis()))
                .addQueryParameter("l", CommonParamsUtil.getSystemLanguage(MoonVideoApp.app))
                .addQueryParameter("locModel", CommonParamsHolder.systemModel)
                .addQueryParameter("sversion", CommonParamsHolder.systemVersion)
                .addQueryParameter("loc", CommonParamsHolder.location)
                .addQueryParameter("locationS", String.valueOf(CommonParamsUtil.getLocationState(MoonVideoApp.app)))
                .addQueryParameter("net", String.valueOf(CommonParamsUtil.getNetType(MoonVideoApp.app)))
                .addQueryParameter("plat", "3")
                .addQueryParameter("sor", CommonParamsHolder.sor)
                .build();

        // Only the URL changes; the method, headers and body carry over from the original request.
        Request newRequest = request.newBuilder().url(httpUrl).build();
        // Returns the downstream response unchanged.
        Response response = chain.proceed(newRequest);
        return response;
    }
}
