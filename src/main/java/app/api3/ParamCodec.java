/*
 * Combines a string with device and session values and returns what UrlSigner.getSignBytes yields.
 * fetchResponse passes the string to an f0_2.a builder, attaches named values read from
 * DeviceParams statics and DeviceInfo queries against the MoonVideoApp instance, then builds a
 * second f0_2 from them. The values are read at call time, so the result reflects whatever those
 * statics hold at that moment.
 */
package app.api3;

import android.content.pm.PackageManager;

import com.android.moonvideo.MoonVideoApp;

import app.params.DeviceParams;
import app.util.DeviceInfo;
import app.util.UrlSigner;

import uf.f0_2;
import uf.z_2;

public class ParamCodec {

    /**
     * The string is the only input; every other value comes from app-wide static state or the
     * current clock.
     */
    public static String fetchResponse(String str) {
        f0_2.a requestBuilder = new f0_2.a();
        requestBuilder.b(str);
        f0_2 originalRequest = requestBuilder.a();
        // The package manager is asked about a fixed package name; the answer only decides whether
        // ext is "1" or "0" below.
        int permission = MoonVideoApp.instance.getPackageManager().checkPermission(
                "android.permission.READ_EXTERNAL_STORAGE", "com.example.player");
        z_2.a builder = originalRequest.g().i();
        builder.b("apuid", DeviceParams.apuid);
        builder.b("i", DeviceParams.clientId);
        builder.b("aid", DeviceParams.aid);
        builder.b("sid", DeviceParams.sid);
        builder.b("hid", DeviceParams.hid);
        builder.b("dName", DeviceParams.deviceName);
        builder.b("version", DeviceParams.version);
        builder.b("verc", String.valueOf(DeviceParams.versionCode));
        builder.b("bVer", String.valueOf(1));
        // The key bLevel carries DeviceInfo.getDeviceType's value, and batteryS carries
        // getOsType's value.
        builder.b("bLevel", String.valueOf(DeviceInfo.getDeviceType(MoonVideoApp.instance)));
        builder.b("batteryS", String.valueOf(DeviceInfo.getOsType(MoonVideoApp.instance)));
        builder.b("bundleId", DeviceParams.bundleId);
        builder.b("carrier", DeviceParams.carrier);
        // Milliseconds since the epoch, so two calls with the same string usually carry different
        // clientTime values.
        builder.b("clientTime", String.valueOf(System.currentTimeMillis()));
        builder.b("l", DeviceInfo.getLocale(MoonVideoApp.instance));
        builder.b("locModel", DeviceParams.locModel);
        builder.b("sversion", DeviceParams.sVersion);
        builder.b("loc", DeviceParams.loc);
        builder.b("locationS", String.valueOf(DeviceInfo.getLocationState(MoonVideoApp.instance)));
        builder.b("net", String.valueOf(DeviceInfo.getNetworkType(MoonVideoApp.instance)));
        // Platform is the constant "3", and bVer above is always "1".
        builder.b("plat", "3");
        builder.b("sor", MoonVideoApp.getSource());
        builder.b("sessionId", DeviceParams.sessionId);
        // "1" when the storage read permission is granted, else "0"
        builder.b("ext", (permission == PackageManager.PERMISSION_GRANTED) ? "1" : "0");
        z_2 httpUrl = builder.a();

        // The named values are attached through a second builder started from the first f0_2, and
        // that second build is what gets signed.
        f0_2.a builder1 = originalRequest.f();
        builder1.a(httpUrl);
        f0_2 request = builder1.a();
        request.g().toString();
        // The returned string is whatever UrlSigner.getSignBytes produces for the value reached
        // through the rebuilt f0_2.
        return UrlSigner.getSignBytes(request.g().o());

    }
}
