/*
 * Detects app-level foreground and background changes by counting started activities minus stopped
 * ones. The constructor registers this object with the Application, so no further setup call is
 * needed. The count moving from 0 to 1 notifies every listener's onForeground, and from 1 to 0
 * notifies onBackground and records stopTime.
 */
package app.framework;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public int activityCount;
    public long stopTime = 0;
    /**
     * The copy-on-write list iterates over a snapshot, so a listener added during dispatch is not
     * called in that round.
     */
    public CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    public ForegroundTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 只要有一个Activity回到前台,为应用的前后台状态切换点
        activityCount++;
        // Only the step from zero counts as a transition. For example, when activity A is started
        // (count 1) and B starts before A stops, the count goes 1 to 2 to 1 and no event fires.
        if (activityCount == 1) {
            long diff = System.currentTimeMillis() - stopTime;
            boolean isFreachTime = diff < 200;
            for (ForegroundListener listener : listeners) {
                // Each listener is isolated: its exception is printed and the remaining listeners
                // still run.
                try {
                    listener.onForeground(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //当所有activity都退出时
        activityCount--;
        // Reaching zero means no activity is started, so listeners get onBackground with the last
        // activity that stopped.
        if (activityCount == 0) {
            stopTime = System.currentTimeMillis();
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onBackground(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }


    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }


    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    public static boolean isDeviceLocked(Context context) {
        // Starts as true so any failure in the keyguard query is treated as locked.
        boolean isLocked = true;
        try {
            // First we check the locked state
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLocked;
    }
}
