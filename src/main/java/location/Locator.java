/*
 * A subclass supplies onLocated and onTimeout, calls start, and later stop. Every fix from any
 * enabled provider reaches onLocated on the main looper. A fix does not disarm the 15-second
 * timeout; only stop does.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Locates the device through the platform's location providers, reporting one fix or a timeout.
 */
public abstract class Locator implements LocationListener {
    private static final long TIMEOUT_MS = 15000;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onTimeout;

    public Locator(Context context) {
        manager = GpsHelper.getManager(context);
    }

    public abstract void onLocated(double longitude, double latitude, double accuracy, String address);

    public abstract void onTimeout();

    @SuppressLint("MissingPermission")
    public void start() {
        // Armed before the null check, so a device without the location service still gets
        // onTimeout after 15 s.
        handler.postDelayed(timeout, TIMEOUT_MS);
        if (manager == null) {
            return;
        }
        // getProviders(true) lists only enabled providers; with none enabled, nothing subscribes
        // and only the timeout fires.
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The address is always empty here; only the coordinates and the accuracy in metres come
        // from the fix.
        onLocated(location.getLongitude(), location.getLatitude(), location.getAccuracy(), "");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
