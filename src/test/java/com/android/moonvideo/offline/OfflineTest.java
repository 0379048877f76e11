/*
 * Exercises the offline download flow end to end. chooseTwoEpisodes walks from the main page to a
 * series' detail page and its episode picker, and starts two downloads. It leaves main, detail and
 * entry in fields that the later helpers use. The state shared throughout is the app's
 * DownloadTracker: completed() and states() read its downloads map, whose ids are "1", then the
 * videoId, then the episode number. Phone.waitForWithServices is used wherever progress depends on
 * the download service; plain waitFor is used where only the UI must update.
 */
package com.android.moonvideo.offline;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadTracker;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.mainpage.view.fragments.OfflineCacheFragment;
import com.android.moonvideo.offline.view.fragments.CacheEntryFragment;
import com.android.moonvideo.offline.view.layout.OngoingItemLayout;
import com.android.moonvideo.offline.view.layout.SpecificOfflineItemLayout;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.google.android.exoplayer2.offline.Download;
import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.DownloadEntry;
import app.download.OfflineAlbum;
import offline.ui.OngoingCacheFragment;
import offline.ui.SpecificOfflineCacheFragment;
import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline downloads: choosing episodes, the running downloads, the albums, playing one offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends AppTest {

    private MainActivity main;
    private VideoDetailActivity detail;
    private CacheEntryActivity entry;

    @Test
    public void choosingTwoEpisodesDownloadsThemFromTheServer() throws Exception {
        // The request log is cleared so the stream check below sees only requests made during this
        // flow.
        server.clearRequests();
        chooseTwoEpisodes(true);

        String videoId = detail.videoId;
        assertTrue(Phone.waitForWithServices(() -> completed().size() == 2, 15000));
        // For example, a video id v7 gives "1v71" and "1v72", listed in sorted order.
        assertEquals(Arrays.asList("1" + videoId + "1", "1" + videoId + "2"), completed());
        // Its whole stream came from the stand-in (preparing a download reads only the first segment).
        assertTrue(server.requests().stream().anyMatch(p -> p.startsWith("/" + videoId + "/") && p.endsWith("/2/sd/seg2.aac")));
        // The page shows both episodes as downloaded; the others can still be chosen.
        CacheEntryFragment episodes = cacheEntry();
        // The first two episode cells, now downloaded, are disabled; the third stays enabled.
        assertFalse(episodes.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_episode).isEnabled());
        assertFalse(episodes.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_episode).isEnabled());
        assertTrue(episodes.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_episode).isEnabled());
    }

    @Test
    public void theOngoingPageShowsTheDownloadsUntilTheyFinish() throws Exception {
        // The network is not yet known to reach the internet, so the downloads wait.
        chooseTwoEpisodes(false);
        // Both downloads are tracked but wait, since the network is not validated.
        assertEquals(2, tracker().getDownloadInfoOngoing().size());
        // On mobile data, without consent to download on it, the app pauses them.
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Phone.waitForWithServices(() -> states().equals(Arrays.asList(Download.STATE_STOPPED, Download.STATE_STOPPED)), 5000));
        // The network is validated now, so the downloads can run once the user agrees to use
        // mobile data.
        Phone.validateNetwork();

        entry.findViewById(R.id.tv_manage).performClick();
        OfflineOngoingActivity ongoing = (OfflineOngoingActivity) Phone.followNext();
        OngoingCacheFragment list = (OngoingCacheFragment) ongoing.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Both rows must be in the adapter, and row 1 must be bound, before row 0 is read.
        assertTrue(Phone.waitFor(() -> list.mAdapter.getData().size() == 2 && list.mRecyclerView.findViewHolderForAdapterPosition(1) != null, 5000));
        OngoingItemLayout row = (OngoingItemLayout) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The stopped row shows the stopped status text and zero progress.
        assertEquals(ongoing.getString(R.string.download_state_stopped), row.statusView.getText().toString());
        assertEquals(0f, row.offlineStatusLayout.progressBar.getProgress(), 0.01);

        // Going on asks once on mobile data; the answer is kept.
        row.contentView.performClick();
        Phone.dialog().findViewById(R.id.button_continue).performClick();
        // One row leaving the list means one download has finished.
        assertTrue(Phone.waitForWithServices(() -> list.mAdapter.getData().size() == 1, 10000));
        // The consent is stored in MMKV under kv_download_3g4g, which defaults to false.
        assertTrue(MMKV.defaultMMKV().decodeBool("kv_download_3g4g", false));
        // The dialog shown now is kept so the identity check below can prove that the second tap
        // raised no new one.
        Dialog asked = Phone.dialog();
        assertTrue(Phone.waitFor(() -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null, 2000));
        ((OngoingItemLayout) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView).contentView.performClick();
        assertTrue(asked == Phone.dialog());
        // Once both downloads finish, the list is empty and shows the empty-state text.
        assertTrue(Phone.waitForWithServices(() -> list.mAdapter.getData().isEmpty(), 10000));
        assertTrue(Phone.visibleTexts(ongoing).contains(ongoing.getString(R.string.status_empty)));
        assertEquals(2, completed().size());
    }

    @Test
    public void theOfflineTabListsTheAlbumAndItsPageDeletesAnEpisode() throws Exception {
        chooseTwoEpisodes(true);
        assertTrue(Phone.waitForWithServices(() -> completed().size() == 2, 15000));
        Catalog.Video video = server.catalog().video(detail.videoId);

        OfflineCacheFragment tab = offlineTab();
        // The two episodes of one video form a single album, with title and count 2.
        assertTrue(Phone.waitFor(() -> tab.mAdapter.getData().size() == 1, 5000));
        OfflineAlbum album = (OfflineAlbum) tab.mAdapter.getItem(0);
        assertEquals(Arrays.asList(video.title, 2), Arrays.asList(album.title, album.count));
        // The tab must show the formatted download count for 2.
        assertTrue(Phone.visibleTexts(main).contains(main.getString(R.string.download_num_of_video, 2)));

        SpecificOfflineCacheFragment page = openAlbum(tab);
        // The page lists episodes "1" and "2". Their rows sit one adapter position after their
        // data index: position 1 is episode 1 and position 2 is episode 2.
        assertEquals(Arrays.asList("1", "2"), episodes(page));
        // Edit mode must be on before a row tap selects it for deletion.
        page.getView().findViewById(R.id.tv_edit_or_cancel).performClick();
        assertTrue(Phone.waitFor(() -> page.mRecyclerView.findViewHolderForAdapterPosition(1) != null, 2000));
        ((SpecificOfflineItemLayout) page.mRecyclerView.findViewHolderForAdapterPosition(1).itemView).contentView.performClick();
        // With one row selected, the delete label shows the number 1.
        assertEquals(page.getString(R.string.videorecord_delete_with_number, "1"), ((TextView) page.getView().findViewById(R.id.tv_delete)).getText().toString());
        page.getView().findViewById(R.id.tv_delete).performClick();

        assertTrue(Phone.waitForWithServices(() -> episodes(page).equals(Arrays.asList("2")), 10000));
        // Deleting episode 1 also removes its download from the tracker, leaving only episode 2.
        assertEquals(Arrays.asList("1" + detail.videoId + "2"), completed());
    }

    @Test
    public void aDownloadedEpisodePlaysWithTheServerStopped() throws Exception {
        chooseTwoEpisodes(true);
        assertTrue(Phone.waitForWithServices(() -> completed().size() == 2, 15000));
        SpecificOfflineCacheFragment page = openAlbum(offlineTab());
        // With the server stopped, playback can only use the downloaded files; the finally block
        // starts a new server and stores it in server.
        server.stop();
        try {
            ((SpecificOfflineItemLayout) page.mRecyclerView.findViewHolderForAdapterPosition(2).itemView).contentView.performClick();
            OfflineVideoDetailActivity offline = (OfflineVideoDetailActivity) Phone.followNext();
            // The offline page's contentId must be the download id of episode 2.
            assertEquals("1" + detail.videoId + "2", offline.contentId);
            assertTrue(Phone.waitFor(() -> offline.playerContainer.videoPlayer.getCurrentPlayer().getCurrentState()
                    == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 15000));
        } finally {
            server = Phone.startServer();
        }
    }

    /**
     * From the main page, as a person would: the first series of the home tab, its download
     * button, then its first two episodes on the page that opens, going on past the mobile-data
     * question; the download service then runs what it was asked.
     */
    private void chooseTwoEpisodes(boolean networkValidated) throws Exception {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/moon/index").navigation();
        main = (MainActivity) Phone.followNext();
        Phone.runServices();
        // When networkValidated is false the network stays unvalidated, which the ongoing test
        // relies on to keep the downloads waiting.
        if (networkValidated) {
            Phone.validateNetwork();
        }
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        // firstSeries returns -1 until an item with videoType 1 has loaded.
        assertTrue(Phone.waitFor(() -> firstSeries(home) >= 0, 10000));
        // firstSeries gives a data index; adding the header count turns it into an adapter
        // position. For example, index 5 with one header is position 6.
        int position = firstSeries(home) + home.mAdapter.getHeaderLayoutCount();
        home.mRecyclerView.scrollToPosition(position);
        // The result is not asserted; if the row is never bound, the tap below throws.
        Phone.waitFor(() -> home.mRecyclerView.findViewHolderForAdapterPosition(position) != null, 2000);
        Phone.tapVideo(home.mRecyclerView.findViewHolderForAdapterPosition(position).itemView);
        detail = (VideoDetailActivity) Phone.followNext();

        View download = detail.findViewById(R.id.iv_download);
        // The download button becomes enabled only later, so it is polled for up to 15000.
        assertTrue(Phone.waitFor(download::isEnabled, 15000));
        download.performClick();
        entry = (CacheEntryActivity) Phone.followNext();
        CacheEntryFragment episodes = cacheEntry();
        // There must be more than one episode and a selected resolution before any episode is
        // chosen.
        assertTrue(Phone.waitFor(() -> episodes.mAdapter.getData().size() > 1 && entry.viewModel.selectedResolution != null, 10000));
        for (int i = 0; i < 2; i++) {
            episodes.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_episode).performClick();
            // Each episode tap must show the continue dialog before the choice goes through.
            assertTrue(Phone.waitFor(() -> Phone.dialog().findViewById(R.id.button_continue) != null && Phone.dialog().isShowing(), 10000));
            Phone.dialog().findViewById(R.id.button_continue).performClick();
            // As a person sees the episode marked before choosing the next one.
            String id = "1" + detail.videoId + (i + 1);
            assertTrue(Phone.waitForWithServices(() -> tracker().downloads.containsKey(id), 10000));
        }
        // Exactly two downloads are tracked when this returns.
        assertTrue(Phone.waitForWithServices(() -> tracker().downloads.size() == 2, 10000));
    }

    private CacheEntryFragment cacheEntry() {
        // The episode picker's fragment lives in fl_container, as the fragments of the ongoing and
        // album pages do.
        return (CacheEntryFragment) entry.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private OfflineCacheFragment offlineTab() throws Exception {
        // Finishing the picker and detail pages leaves main on top. Tab 2 is the offline tab in an
        // unrestricted build.
        entry.finish();
        detail.finish();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        assertTrue(Phone.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(OfflineCacheFragment.class.getSimpleName()) != null, 5000));
        return (OfflineCacheFragment) main.getSupportFragmentManager().findFragmentByTag(OfflineCacheFragment.class.getSimpleName());
    }

    private static SpecificOfflineCacheFragment openAlbum(OfflineCacheFragment tab) throws Exception {
        assertTrue(Phone.waitFor(() -> tab.mRecyclerView.findViewHolderForAdapterPosition(0) != null, 5000));
        // The click goes to the row's content view, not to the row itself.
        tab.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        SpecificOfflineCacheActivity album = (SpecificOfflineCacheActivity) Phone.followNext();
        SpecificOfflineCacheFragment page = (SpecificOfflineCacheFragment) album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Position 1 is the first episode row, so waiting for it means the list has been bound.
        assertTrue(Phone.waitFor(() -> page.mRecyclerView.findViewHolderForAdapterPosition(1) != null, 5000));
        return page;
    }

    private static DownloadTracker tracker() {
        // MoonVideoApp.instance is static, so every helper reads the same tracker.
        return MoonVideoApp.instance.getDownloadTracker();
    }

    /** The ids of the completed downloads, in order. */
    private static List<String> completed() {
        List<String> ids = new ArrayList<>();
        for (Download download : tracker().downloads.values()) {
            // Only completed downloads count; downloads that are still running or stopped are left
            // out.
            if (download.state == Download.STATE_COMPLETED) {
                ids.add(download.request.id);
            }
        }
        // sort(null) uses natural String order, so map order does not matter; for example, "1v72",
        // "1v71" becomes "1v71", "1v72".
        ids.sort(null);
        return ids;
    }

    private static List<Integer> states() {
        List<Integer> states = new ArrayList<>();
        for (Download download : tracker().downloads.values()) {
            // States are listed in the map's iteration order without sorting; the check against
            // two STOPPED values does not depend on that order.
            states.add(download.state);
        }
        return states;
    }

    private static List<String> episodes(SpecificOfflineCacheFragment page) {
        List<String> out = new ArrayList<>();
        for (Object item : page.mAdapter.getData()) {
            // Each row's episode comes from the requestExtra of its DownloadEntry.
            out.add(((DownloadEntry) item).requestExtra.episode);
        }
        return out;
    }

    private static int firstSeries(HomeFragment home) {
        for (int i = 0; i < home.mAdapter.getData().size(); i++) {
            Object item = home.mAdapter.getItem(i);
            // The first item with item type 1 and videoType 1 is the one treated as a series. The
            // index is returned in data terms, without headers.
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1 && ((ResourceItem) item).videoType == 1) {
                return i;
            }
        }
        return -1;
    }
}
