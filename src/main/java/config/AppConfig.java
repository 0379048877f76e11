/*
 * Holds process-wide mutable settings as public static fields that other code reads and overwrites
 * at run time; nothing here saves them.
 */
package config;

import com.android.moonvideo.MoonVideoApp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The app's switches and server addresses. Review state comes from the app info; hosts and
 * domains may be replaced by the server config.
 */
public class AppConfig {

    /**
     * Fixed fallback list; Arrays.asList gives a list that cannot grow or shrink.
     */
    public static final List<String> DEFAULT_DOMAINS = Arrays.asList("http://v.videos.example");
    public static String[] hosts = {"http://v.videos.example"};
    public static String baseUrl = "http://v.videos.example";

    public static boolean underReview;
    public static boolean reviewEnabled = true;
    public static boolean reviewError;
    public static boolean reviewDialogEnabled = true;

    public static boolean restrictOfflineCache;
    public static boolean offlineCacheUnlocked;
    public static boolean hideRestrictedItems;
    public static boolean offlineMode;
    public static boolean useWebPlayer;

    /**
     * One shared instance; its paths are worked out on each call from the app context.
     */
    public static final Storage storage = new Storage();

    /** Where the app keeps files that must outlive its preferences. */
    public static class Storage {
        public String getUuidFilePath() {
            // Needs MoonVideoApp.appContext set first; the file sits in the app's private internal
            // storage.
            return new File(MoonVideoApp.appContext.getFilesDir(), ".moon_uuid").getAbsolutePath();
        }
    }
}
