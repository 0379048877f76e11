/*
 * load returns the default MMKV instance, the same store the other helpers write to.
 */
package util;

import com.tencent.mmkv.MMKV;

/**
 * Makes sure the app's key-value store is loaded before a screen reads its flags.
 */
public class PrefsLoader {
    public static MMKV load() {
        return MMKV.defaultMMKV();
    }
}
