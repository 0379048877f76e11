/*
 * Checks the start-up path: on a first run SplashActivity finishes and hands over to
 * PrivacyActivity, where refusing ends the app without storing consent and agreeing stores
 * kv_show_privacy as true and starts the splash again. That splash fetches its data and then asks
 * for MainActivity. With consent already stored, the splash asks for permissions through a
 * PermissionRequestFragment and goes on to the main page even when all are denied. reset() clears
 * the server's request log and AppConfig.underReview before each test, since both are static and
 * outlive a test. mainPageStarted only peeks at the next intent, so polling it consumes nothing.
 */
package com.android.moonvideo.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.splash.view.PrivacyActivity;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import permissions.PermissionRequestFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy consent on the first run, then the splash that loads and moves on. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTest {
    /**
     * Granted in one test and denied in another; the same array is handed to the permission
     * callback.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void reset() throws Exception {
        server.clearRequests();
        // A static flag, so without this a value set in an earlier test would carry into this one.
        AppConfig.underReview = false;
    }

    @Test
    public void firstRunAsksForConsentAndRefusingCloses() throws Exception {
        SplashActivity splash = Phone.start(SplashActivity.class);
        // On a first run the splash finishes at once.
        assertTrue(splash.isFinishing());
        PrivacyActivity privacy = (PrivacyActivity) Phone.followNext();
        assertNotNull(privacy);
        assertTrue(Phone.visibleTexts(privacy).contains(privacy.getString(R.string.privacy_agree)));

        Phone.dialog().findViewById(R.id.btn_refuse).performClick();

        assertTrue(privacy.isFinishing());
        // Refusing starts no further screen.
        assertNull(Phone.followNext());
        // The default is false, so this passes whether the key is unset or stored as false.
        assertFalse(MMKV.defaultMMKV().decodeBool("kv_show_privacy", false));
    }

    @Test
    public void agreeingStartsTheSplashWhichLoadsAndGoesToIndex() throws Exception {
        // Granted up front, unlike refusedPermissionsStillLeadOn, where the splash stops at a
        // PermissionRequestFragment.
        shadowOf(Phone.app()).grantPermissions(PERMISSIONS);
        Phone.start(SplashActivity.class);
        PrivacyActivity privacy = (PrivacyActivity) Phone.followNext();
        Phone.dialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("kv_show_privacy", false));

        Activity splash = Phone.followNext();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(Phone.waitFor(StartFlowTest::mainPageStarted, 20000));

        assertTrue(splash.isFinishing());
        // containsAll ignores order and any other requests; each of these paths must have been
        // asked for at least once.
        assertTrue(server.requests().containsAll(java.util.Arrays.asList(
                "/video/appinfo", "/video/ad", "/list/bravo", "/list/hot", "/video/channels", "/video/site/siteInfo")));
    }

    @Test
    public void refusedPermissionsStillLeadOn() throws Exception {
        // MMKV must be initialized before defaultMMKV is used, and nothing has done so yet in this
        // test.
        MMKV.initialize(Phone.app());
        // Consent stored beforehand sends the splash straight to the permission step, skipping the
        // privacy screen.
        MMKV.defaultMMKV().encode("kv_show_privacy", true);
        SplashActivity splash = Phone.start(SplashActivity.class);
        PermissionRequestFragment request = (PermissionRequestFragment)
                splash.getSupportFragmentManager().findFragmentByTag("PermissionRequest");
        assertNotNull(request);
        // No request reaches the server while the permissions are still unanswered.
        assertTrue(server.requests().isEmpty());

        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric shows no system prompt, so the answer is given by calling the fragment's
        // callback directly, with every permission denied.
        request.onRequestPermissionsResult(42, PERMISSIONS, denied);

        assertTrue(Phone.waitFor(StartFlowTest::mainPageStarted, 20000));
    }

    /** The splash has asked for the main page (/moon/index). */
    private static boolean mainPageStarted() {
        // Peeking leaves the intent queued, so repeated polls see it and a later followNext could
        // still take it.
        Intent next = shadowOf(Phone.app()).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }
}
