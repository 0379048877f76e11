/*
 * Runs the update dialog on the main page under Robolectric. Setup opens /moon/index, hands the
 * dialog's bindService a live DownloadService binder and grants storage. show() builds the update
 * info and attaches the dialog synchronously. Each test then clicks the confirm button, waits for
 * the installer intent that the app starts, and checks the file the test server sent, the forced
 * mode, or the failure path.
 */
package com.android.moonvideo.update;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.appupdate.service.DownloadService;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.android.moonvideo.update.model.AppUpdateInfoBean;
import com.jaiscool.mvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import app.update.ui.UpdateDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update dialog over the main page: "立即更新" downloads the new version's apk from the
 * server and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends AppTest {
    /**
     * The last path segment, mvideo-1.7.9.apk, is both the request path the server must see and
     * the name the download is saved under.
     */
    private static final String APK_URL = "http://v.example/download/mvideo-1.7.9.apk";
    /**
     * This is the file the installer's content URI (…/update/mvideo-1.7.9.apk) points to.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "mvideo/update/mvideo-1.7.9.apk");
    private FragmentActivity activity;

    @Before
    public void openMainPage() throws Exception {
        // Each test has its own external storage, which a new process's FileProvider would find anew.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ARouter.getInstance().build("/moon/index").navigation();
        activity = (FragmentActivity) Phone.followNext();
        // The phone runs the download service when the dialog binds to it.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(Phone.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Phone.app(), DownloadService.class), service.onBind(null));
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This drops the intents queued while the main page opened, so getNextStartedActivity
        // below only returns what the dialog starts.
        shadowOf(Phone.app()).clearNextStartedActivities();
    }

    /**
     * The bean goes in under the key "info". updateNative is always true and only url and force
     * vary. executePendingTransactions attaches the fragment now, so confirmButton and the other
     * views exist when the caller touches them.
     */
    private UpdateDialogFragment show(String url, boolean force) {
        AppUpdateInfoBean info = new AppUpdateInfoBean();
        info.title = "发现新版本 1.7.9";
        info.content = "修复了一些问题";
        info.url = url;
        info.isForce = force;
        info.updateNative = true;
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(args);
        dialog.show(activity.getSupportFragmentManager(), "update");
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    private Intent waitForInstaller() throws InterruptedException {
        // The one-element array carries the intent out of the lambda. The result is null after
        // 10000 ms with nothing started, and the assertion below then reports that.
        Intent[] started = new Intent[1];
        Phone.waitFor(() -> (started[0] = shadowOf(Phone.app()).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    private static void assertOpensInstallerFor(Intent installer) throws Exception {
        assertNotNull("the installer was not opened", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The saved file under external storage maps to this URI through the update file provider;
        // any other path or name fails here.
        assertEquals("content://com.jaiscool.mvideo.updatefileprovider/update/mvideo-1.7.9.apk", installer.getData().toString());
    }

    @Test
    public void downloadsTheNewVersionOnceAndOpensTheInstaller() throws Exception {
        // The second argument is false, so the dialog is not forced.
        UpdateDialogFragment dialog = show(APK_URL, false);
        assertTrue(Phone.visibleTexts(activity).containsAll(java.util.Arrays.asList("发现新版本 1.7.9", "修复了一些问题", "立即更新", "以后再说")));

        dialog.confirmButton.performClick();
        Intent installer = waitForInstaller();

        assertOpensInstallerFor(installer);
        // requests() records the paths the test server was asked for.
        assertTrue(server.requests().contains("/download/mvideo-1.7.9.apk"));
        try (ZipFile zip = new ZipFile(apk)) {
            // The saved file must be the server's archive, with version.txt reading 1.7.9 and a
            // 200000-byte classes.dex. A truncated or different file fails here.
            assertEquals("1.7.9", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(200000, zip.getEntry("classes.dex").getSize());
        }
        // When the update is not forced, the dialog closes once the installer has been started.
        assertFalse(dialog.isAdded());

        // Offered again, the apk already here goes to the installer without a second download.
        int downloads = server.requests().size();
        show(APK_URL, false).confirmButton.performClick();
        // There is no waiting here: when the apk is already present, the click must start the
        // installer synchronously.
        assertOpensInstallerFor(shadowOf(Phone.app()).getNextStartedActivity());
        assertEquals(downloads, server.requests().size());
    }

    @Test
    public void aForcedUpdateStaysWithAnInstallButton() throws Exception {
        UpdateDialogFragment dialog = show(APK_URL, true);
        // A forced update hides the ignore button.
        assertEquals(View.GONE, dialog.ignoreView.getVisibility());
        // Back, before anything is downloaded, goes to the home screen and leaves the dialog up.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must start a home-screen intent instead of dismissing the dialog.
        assertTrue(shadowOf(Phone.app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isAdded() && dialog.getDialog().isShowing());
        // Cleared so the home intent is not mistaken for the installer.
        shadowOf(Phone.app()).clearNextStartedActivities();

        dialog.confirmButton.performClick();
        assertOpensInstallerFor(waitForInstaller());
        Button install = dialog.confirmButton;
        assertTrue(dialog.isAdded());
        // After a forced download, the dialog stays with the button relabelled and the progress
        // bar full.
        assertEquals("安装", install.getText().toString());
        assertEquals(100, dialog.progressBar.getProgress());

        // A second tap reinstalls from the kept file, synchronously.
        install.performClick();
        assertOpensInstallerFor(shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadClosesTheDialog() throws Exception {
        UpdateDialogFragment dialog = show("http://v.example/download/missing.apk", false);
        dialog.confirmButton.performClick();

        // Failure is shown only by the dialog closing; the wait allows 10000 ms.
        assertTrue(Phone.waitFor(() -> !dialog.isAdded(), 10000));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        // No file may be left behind under the failed download's name.
        assertFalse(new File(apk.getParentFile(), "missing.apk").exists());
    }
}
