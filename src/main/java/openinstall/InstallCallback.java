/*
 * Declares a single method, so a lambda can serve as the listener.
 */
package openinstall;

import com.fm.openinstall.model.AppData;

/**
 * Receives the install attribution data from OpenInstall.getInstall.
 */
public interface InstallCallback {
    void onInstall(AppData appData);
}
