/*
 * Holds six static methods, one for each DefaultLifecycleObserver callback. Each takes the
 * observer and its LifecycleOwner and does nothing, so calling one has no effect on either
 * argument.
 */
package lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Final, with only static members and no state, so its methods can be called in any order and any
 * number of times.
 */
public final class LifecycleObserverDefaults {
    public static void $default$onPause(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onResume(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onStart(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onStop(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onCreate(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onDestroy(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }
}
