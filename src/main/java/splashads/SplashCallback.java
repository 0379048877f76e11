/*
 * Two callbacks the screen implements; neither returns anything to the ad.
 */
package splashads;

/**
 * What the splash ad tells its screen: go on now, or go on after a delay.
 */
public interface SplashCallback {
    void navigateIfResumed();

    void goNextAfterDelay(long delay);
}
