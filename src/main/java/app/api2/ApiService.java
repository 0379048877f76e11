/*
 * Declares two calls, bound by annotation to the paths /log/scshotV2 and /video/installV2, each
 * taking a map of string parameters.
 */
package app.api2;

import com.android.moonvideo.core.data.AppInstall;

import java.util.Map;

import qg.m_2;

import rg.c_2;

public interface ApiService {

    @m_2("/log/scshotV2")
    c_2<String> reportScreenshot(@qg.a Map<String, String> map);

    @m_2("/video/installV2")
    c_2<AppInstall> reportInstall(@qg.a Map<String, String> map);
}
