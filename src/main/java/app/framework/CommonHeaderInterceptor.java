/*
 * Rewrites each outgoing request by appending common query parameters that describe the app,
 * device, network and session, then passes it down the chain. Values are read from CommonParams
 * statics and DeviceInfo on every call, so changes to them take effect on the next request. The
 * clientTime value is also taken per request.
 */
package app.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.moonvideo.MoonVideoApp;

import java.io.IOException;

import app.params.CommonParams;
import app.util.DeviceInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {

    public CommonHeaderInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取request
        Request request = chain.request();
        // Checks whether a fixed package name holds external storage read permission; the result
        // is sent as "1" or "0" in the last parameter.
        boolean enable = MoonVideoApp.instance.getPackageManager().checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE, "com.example.mvideo") == PackageManager.PERMISSION_GRANTED;
        //从request中获取原有的HttpUrl实例oldHttpUrl
        HttpUrl oldHttpUrl = request.url();
        // 在URL上附加公共查询参数
        HttpUrl.Builder urlBuilder = oldHttpUrl.newBuilder();

        // addQueryParameter appends rather than replaces, so a name already present in the URL
        // ends up twice.
        urlBuilder.addQueryParameter("apuid", CommonParams.apuid);
        urlBuilder.addQueryParameter("", CommonParams.firstId);
        urlBuilder.addQueryParameter("", CommonParams.secondId);
        urlBuilder.addQueryParameter("", CommonParams.thirdId);
        urlBuilder.addQueryParameter("", CommonParams.fourthId);
        urlBuilder.addQueryParameter("dName",CommonParams.deviceName); //设备名称
        urlBuilder.addQueryParameter("version", CommonParams.version); //版本号
        urlBuilder.addQueryParameter("verc", String.valueOf(CommonParams.versionCode));
        urlBuilder.addQueryParameter("", String.valueOf(1));
        // These parameters carry the device type and OS type values from DeviceInfo under the
        // names shown.
        urlBuilder.addQueryParameter("bLevel", String.valueOf(DeviceInfo.getDeviceType(MoonVideoApp.instance)));
        urlBuilder.addQueryParameter("batteryS", String.valueOf(DeviceInfo.getOsType(MoonVideoApp.instance)));
        urlBuilder.addQueryParameter("bundleId",CommonParams.bundleId);
        urlBuilder.addQueryParameter("carrier",CommonParams.carrier); //运营商
        urlBuilder.addQueryParameter("clientTime", String.valueOf(System.currentTimeMillis())); //客户端当前时间戳
        urlBuilder.addQueryParameter("", DeviceInfo.getLocale(MoonVideoApp.instance));
        urlBuilder.addQueryParameter("locModel",CommonParams.locModel);
        urlBuilder.addQueryParameter("sversion",CommonParams.systemVersion);
        urlBuilder.addQueryParameter("", CommonParams.extraValue);
        urlBuilder.addQueryParameter("locationS", String.valueOf(DeviceInfo.getLocationState(MoonVideoApp.instance)));
        urlBuilder.addQueryParameter("net", String.valueOf(DeviceInfo.getNetworkType(MoonVideoApp.instance))); //网络类型
        urlBuilder.addQueryParameter("plat", "3");
        urlBuilder.addQueryParameter("", MoonVideoApp.getAppTag());
        urlBuilder.addQueryParameter("sessionId", CommonParams.sessionId);
        urlBuilder.addQueryParameter("", enable?"1":"0");
        //重新build一个HttpUrl
        HttpUrl newHttpUrl = urlBuilder.build();

        //创建一个Request.Builder
        Request.Builder requestBuilder = request.newBuilder();
        //传入新的newHttpUrl
        requestBuilder.url(newHttpUrl);

        //创建新的request
        Request newRequest = requestBuilder.build();

        // Only the URL changes; method, headers and body are carried over by request.newBuilder().
        return chain.proceed(newRequest);
    }
}
