// Stand-in for the Tencent MMKV SDK, written for this project because the real SDK needs an
// Android native library that a JVM cannot load. Values are kept in a SharedPreferences file
// named "mmkv.default" in the app's data dir.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {

    private static final String PREFS_NAME = "mmkv.default";

    private static final MMKV DEFAULT = new MMKV();

    private SharedPreferences prefs;

    private MMKV() {
    }

    /** Binds the default instance to the application's storage; the app calls it at start. */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (DEFAULT) {
            DEFAULT.prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Returns filesDir/mmkv, the root the real MMKV would use, but this stub never creates
        // that directory or stores anything in it.
        return new File(app.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (DEFAULT.prefs == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        return DEFAULT;
    }

    public synchronized boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public synchronized boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
