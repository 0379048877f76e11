/*
 * Declares one method only, so callers can pass a lambda or a method reference.
 */
package openinstall;

import com.fm.openinstall.model.AppData;

/**
 * Receives the wake-up data from OpenInstall.getWakeUp.
 */
public interface WakeUpCallback {
    void onWakeUp(AppData appData);
}
