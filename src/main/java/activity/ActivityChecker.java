/*
 * Checks whether an activity can still take new work, returning it when it can and null when it is
 * null, finishing or destroyed.
 */
package activity;

import android.app.Activity;

/** Guards work such as image loads that must not start for an activity that is going away. */
public class ActivityChecker {

    /** The activity while it is neither finishing nor destroyed, else null. */
    public static Activity getAlive(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }
}
