/*
 * All three checks fetch the LocationManager afresh through getManager and treat a null system
 * service as unavailable, so none of them throws where location support is absent.
 */
package location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device can locate itself: the location service exists and its providers are on.
 */
public class GpsHelper {

    public static boolean isLocationServiceActive(Context context) {
        return getManager(context) != null;
    }

    public static boolean isOpenGPS(Context context) {
        LocationManager manager = getManager(context);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkEnabled(Context context) {
        LocationManager manager = getManager(context);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Package-visible so Locator uses the same lookup; null when the service does not exist.
     */
    static LocationManager getManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
