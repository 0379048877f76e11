/*
 * Drives the app under Robolectric with native graphics, with Phone supplying the server, a fresh
 * process, screenshots and waits. The loop follows at most 10 screens and stops at the main page,
 * at a route the build lacks, or when no next screen comes. showTabs and showFirstVideo take the
 * next step numbers so the PNG names stay in order. The server is stopped in finally even when a
 * step throws.
 */
package com.android.moonvideo;

import android.Manifest;
import android.app.Activity;

import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.splash.view.PrivacyActivity;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.testing.LostRoutes;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.MoonServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a person would on a fresh install: with the server stand-in
 * running, from the launcher screen on, following each screen the app opens. For each screen it
 * prints the visible texts and writes a PNG to target/screens. On the privacy dialog it taps
 * agree, and it allows the permissions the app asks for. On the main page it shows each tab in
 * turn, once what the tab loads has had time to arrive, then taps the first video of the home tab
 * and shows its detail page once its first episode plays.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MoonServer server = Phone.startServer();
        try {
            Phone.freshProcess();
            // Granted before the splash starts, so requests for these permissions find them held
            // and PermissionRequestFragment answers without a system dialog.
            shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity screen = Phone.start(SplashActivity.class);
            // Ten steps cap the walk, so a loop of screens cannot run forever. Step numbers prefix
            // the names, e.g. 1-SplashActivity.
            for (int step = 1; screen != null && step <= 10; step++) {
                // Checked before show, so the main page is captured per tab rather than once more
                // on its own.
                if (screen instanceof MainActivity) {
                    showTabs(step, (MainActivity) screen);
                    showFirstVideo(step + 1, (MainActivity) screen);
                    break;
                }
                show(step + "-" + screen.getClass().getSimpleName(), screen);
                if (screen instanceof PrivacyActivity) {
                    System.out.println("  tap: " + screen.getString(R.string.privacy_agree));
                    // The agree button is on a dialog over the privacy screen, so it is found
                    // through Phone.dialog rather than the activity.
                    Phone.dialog().findViewById(R.id.btn_agree).performClick();
                }
                // Waits, with a limit of 20000, until an activity has been started or the router
                // has reported a lost route.
                Phone.waitFor(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null || !LostRoutes.paths.isEmpty(), 20000);
                if (!LostRoutes.paths.isEmpty()) {
                    System.out.println("The app navigated to " + LostRoutes.paths + ": no screen in this build has that route yet.");
                    break;
                }
                screen = Phone.followNext();
            }
        } finally {
            server.stop();
        }
    }

    private static void showTabs(int step, MainActivity main) throws Exception {
        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        // Tabs are clicked in order, and each shot follows a fixed wait so the tab's content can
        // arrive.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildAt(i).performClick();
            // The condition is never true, so this is a plain wait for the whole 3000 limit.
            Phone.waitFor(() -> false, 3000);
            show(step + "-" + main.getClass().getSimpleName() + "-tab" + (i + 1), main);
        }
    }

    /** Back on the home tab, taps the first video of the first row and shows its detail page. */
    private static void showFirstVideo(int step, MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        // Adapter positions count header views first, so the search starts after them; e.g. 2
        // headers make position 2 the first candidate.
        int first = home.mAdapter.getHeaderLayoutCount();
        // Skips ahead to the first row of view type 1. When there is none, first ends at
        // getItemCount and the lookup below finds no holder.
        while (first < home.mAdapter.getItemCount() && home.mAdapter.getItemViewType(first) != 1) {
            first++;
        }
        // Scrolled into view and given 500 to lay out, because findViewHolderForAdapterPosition
        // only finds rows that are bound and attached.
        home.mRecyclerView.scrollToPosition(first);
        Phone.waitFor(() -> false, 500);
        RecyclerView.ViewHolder card = home.mRecyclerView.findViewHolderForAdapterPosition(first);
        if (card == null) {
            return;
        }
        System.out.println("  tap: " + ((TextView) card.itemView.findViewById(R.id.tv_name)).getText());
        // Only a non-null result from tapVideo leads on to the detail page.
        if (Phone.tapVideo(card.itemView) != null) {
            VideoDetailActivity detail = (VideoDetailActivity) Phone.followNext();
            GSYBaseVideoPlayer player = detail.detailLayout.playerContainer.videoPlayer;
            // Waits until the player reports playing, with a limit of 15000, and shows the page
            // either way; the printed state tells whether playback started.
            Phone.waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 15000);
            show(step + "-" + detail.getClass().getSimpleName(), detail);
            System.out.println("  player: state " + player.getCurrentState() + " (2 is playing), stream "
                    + (detail.viewModel.urlItems == null ? "none" : detail.viewModel.urlItems.urls.get(0).url));
        }
    }

    private static void show(String name, Activity screen) throws Exception {
        File png = Phone.screenshot(screen, new File("target/screens", name + ".png"));
        System.out.println("== Screen " + name + " (" + png + ")");
        for (String text : Phone.visibleTexts(screen)) {
            // Multi-line texts are indented on every line, so each stays under its screen heading.
            System.out.println("  " + text.replace("\n", "\n  "));
        }
    }
}
