/*
 * Checks in Robolectric that the settings screen shows the app's cache size and clears it, and
 * that the about screen shows the app's name and version and can be reached two ways. Each test
 * routes to the main page, switches to the fourth tab, waits for MyFragment's list to fill, then
 * taps a row by its item id and follows the activity that tap starts. The expected size label is
 * worked out again by cacheSize with CacheUtils, so the test follows that helper's units and
 * rounding.
 */
package com.android.moonvideo.review;

import android.app.Activity;
import android.widget.ImageButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.view.fragments.MyFragment;
import com.android.moonvideo.review.view.fragments.SettingsFragment;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.CacheUtils;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings page (/moon/settings) and the about page (/moon/about), opened from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        // A 3072-byte file put in the cache first means the page has something to count and clear;
        // cacheSize then requires the total to exceed that figure.
        File cached = new File(Phone.app().getCacheDir(), "images/poster.jpg");
        // A fresh cache dir has no images folder, and Files.write throws NoSuchFileException when
        // the parent is missing.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3072]);

        // The row with item id "4" is the one whose tap must start SettingsActivity; the cast
        // fails the test if another screen, or none, opens.
        SettingsActivity settings = (SettingsActivity) tapMyRow(openMyTab(), "4");
        SettingsFragment page = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);

        // The label is polled for up to 5 s because it need not be set when setup returns;
        // cacheSize is worked out again on each poll.
        assertTrue(Phone.waitFor(() -> cacheSize().equals(page.tvCacheSize.getText().toString()), 5000));
        assertTrue(Phone.visibleTexts(settings).contains(cacheSize()));

        settings.findViewById(R.id.fl_clear_cache).performClick();
        // After the click the label must read "0KB" and the toast must carry the success text,
        // both within the same 5 s limit.
        assertTrue(Phone.waitFor(() -> "0KB".equals(page.tvCacheSize.getText().toString()), 5000));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
    }

    @Test
    public void bothAboutRowsOpenThePageWithTheAppsNameAndVersion() throws Exception {
        MainActivity main = openMyTab();
        AboutActivity about = (AboutActivity) tapMyRow(main, "5");
        // The version is read from the package manager, so the assertion holds whatever version
        // the build carries.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(Phone.visibleTexts(about).containsAll(Arrays.asList("关于我们", about.getString(R.string.app_name), version)));

        // The title bar's back closes the page, and the main page is there again.
        for (int i = 0; i < about.toolbar.getChildCount(); i++) {
            // A Toolbar's navigation button is an ImageButton child, so every ImageButton among
            // the toolbar's direct children is clicked.
            if (about.toolbar.getChildAt(i) instanceof ImageButton) about.toolbar.getChildAt(i).performClick();
        }
        assertTrue(about.isFinishing());
        // Only the about screen finishes; the main activity is still alive beneath it.
        assertFalse(main.isFinishing());

        // The second way in: the settings screen's fl_about row must also start AboutActivity.
        SettingsActivity settings = (SettingsActivity) tapMyRow(main, "4");
        settings.findViewById(R.id.fl_about).performClick();
        assertTrue(Phone.followNext() instanceof AboutActivity);
    }

    private static MainActivity openMyTab() throws Exception {
        ARouter.getInstance().build("/moon/index").navigation();
        MainActivity main = (MainActivity) Phone.followNext();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // my(main) is null until the fragment is added, so it is checked before its adapter; the
        // list may take up to 10 s to arrive.
        assertTrue(Phone.waitFor(() -> my(main) != null && !my(main).mAdapter.getData().isEmpty(), 10000));
        return main;
    }

    /** Taps the My tab's row of that item id and returns the screen it opens. */
    private static Activity tapMyRow(MainActivity main, String itemId) throws Exception {
        MyFragment my = my(main);
        // Every row whose item id matches is clicked; only the first activity started afterwards
        // is followed.
        for (int i = 0; i < my.mAdapter.getData().size(); i++) {
            if (itemId.equals(((ProfileItem) my.mAdapter.getData().get(i)).itemId)) {
                my.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // followNext returns null when no row matched, which the callers' casts let through as
        // null.
        return Phone.followNext();
    }

    /** The size of the app's cache folders as the page words it; the file put there counts. */
    private static String cacheSize() {
        // Both the internal and external cache dirs are summed, so the expected text covers every
        // cache folder.
        long size = CacheUtils.calcDirSize(Phone.app().getCacheDir()) + CacheUtils.calcDirSize(Phone.app().getExternalCacheDir());
        assertTrue(size > 3072);
        return CacheUtils.formatBytes(size);
    }

    private static MyFragment my(MainActivity main) {
        // Found by the tag of its simple class name, so this is null until MainActivity has added
        // the fragment under that tag.
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
    }
}
