/*
 * Runs the post-consent start-up at most once: attribution starts at once, then the config fetched
 * on an IO thread goes to apply. A failed fetch only prints its stack trace, so the hosts stay as
 * they were and neither SDK is started here.
 */
package init;

import android.os.Handler;
import android.os.Looper;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.mainpage.base.model.MoonAppConfigBean;
import com.android.moonvideo.mainpage.base.model.http.fetcher.AppConfigFetcher;
import com.fm.openinstall.OpenInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.util.List;

import app.projection.ProjectionUtils;
import app.util.JsonUtils;
import config.AppConfig;
import rx.schedulers.Schedulers;

/**
 * What starts only after privacy consent: attribution, then the server config, whose domains
 * the requests use and whose keys the SDKs start with.
 */
public class AppInitializer {
    private static boolean initialized;

    public static void init(MoonVideoApp app) {
        if (initialized) {
            return;
        }
        // Set before the fetch starts, so a failed fetch is not retried by a later init call.
        initialized = true;
        OpenInstall.init(app);
        AppConfigFetcher.INSTANCE.getAppConf()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> apply(app, response.data), Throwable::printStackTrace);
    }

    static void apply(MoonVideoApp app, MoonAppConfigBean config) {
        // A missing or illegal config is dropped before anything is stored, changed or started.
        if (config == null || !config.isLegal()) {
            return;
        }
        MMKV.defaultMMKV().encode("kv_moon_config", JsonUtils.toJson(config));
        List<String> domains = config.getRightDomains();
        // An empty list keeps the current hosts and base URL; otherwise the first domain becomes
        // the base URL, e.g. [a, b] gives hosts [a, b] and baseUrl a.
        if (!domains.isEmpty()) {
            AppConfig.hosts = domains.toArray(new String[0]);
            AppConfig.baseUrl = domains.get(0);
        }
        CrashReport.initCrashReport(app, config.getBugly(), false);
        // The cast SDK is bound on the main thread, where the cast's state lives.
        new Handler(Looper.getMainLooper()).post(() ->
                ProjectionUtils.bindSdk2(config.getLebo().getAppId(), config.getLebo().getAppSecret()));
    }
}
