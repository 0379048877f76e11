/*
 * Listens for the app coming to the foreground and then triggers the permission request. It skips
 * the request when the device is locked or the foreground activity is the splash or privacy
 * screen. Going to the background does nothing.
 */
package app.framework;

import android.app.Activity;

import com.android.moonvideo.splash.view.PrivacyActivity;
import com.android.moonvideo.splash.view.SplashActivity;

import permission.PermissionRequestFragment;

public class ForegroundSplashGuard implements ForegroundTracker.ForegroundListener {
    @Override
    public void onForeground(Activity activity) {
        // Because isDeviceLocked returns true when the lock check fails, such failures also skip
        // the request.
        if (!ForegroundTracker.isDeviceLocked(activity.getApplicationContext())
                && !(activity instanceof SplashActivity)
                && !(activity instanceof PrivacyActivity)
        ) {
            PermissionRequestFragment.request();
        }
    }

    @Override
    public void onBackground(Activity activity) {
        //do nothing
    }
}
