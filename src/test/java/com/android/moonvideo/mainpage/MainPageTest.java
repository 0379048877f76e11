/*
 * Drives the main page through the router and checks each of its tabs against the data in the
 * server's catalog. Every test first calls openMainPage, which navigates to /moon/index and stores
 * the started MainActivity in activity. The fragment helpers below read from that activity, so
 * they work only after that call. Content arrives asynchronously, so every check of loaded data
 * polls with Phone.waitFor instead of reading once. The AppConfig flags are static and shared by
 * all tests, which is why reset puts them back after each one.
 */
package com.android.moonvideo.mainpage;

import android.content.Intent;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentTabHost;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.mainpage.model.BaseResourceItem;
import com.android.moonvideo.mainpage.model.ChannelItem2;
import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.model.ResourcesSectionHeader;
import com.android.moonvideo.mainpage.view.fragments.CategoryFragment;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.mainpage.view.fragments.MyFragment;
import com.android.moonvideo.mainpage.view.fragments.OfflineCacheFragment;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.LostRoutes;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import config.AppConfig;
import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page (/moon/index): its tabs, what each shows from the server, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends AppTest {

    private MainActivity activity;

    @Before
    public void open() throws Exception {
    }

    @After
    public void reset() {
        // These fields are static, so without this reset the values set by the restricted-build
        // test would carry into every later test run in the same process.
        AppConfig.restrictOfflineCache = false;
        AppConfig.hideRestrictedItems = false;
    }

    private void openMainPage() throws Exception {
        // navigation() only queues the activity start; Phone.followNext then turns that queued
        // intent into a running activity, and the cast fails if the route resolves to another
        // class.
        ARouter.getInstance().build("/moon/index").navigation();
        activity = (MainActivity) Phone.followNext();
    }

    @Test
    public void showsItsTabsAndBackTwiceLeaves() throws Exception {
        openMainPage();
        // containsAll rather than equals, because the content of the shown fragment is visible
        // alongside the tab labels.
        assertTrue(Phone.visibleTexts(activity).containsAll(Arrays.asList("主页", "频道", "离线缓存", "我的")));

        // The first back press must only raise the toast and keep the activity; only the second
        // press finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheBannersWithTheAdsAndTheHotRows() throws Exception {
        openMainPage();
        HomeFragment home = fragment(HomeFragment.class);
        Catalog catalog = server.catalog();
        // The banner holds the catalog's banners plus its banner ads, so for example 3 banners and
        // 2 ads give 5 images.
        int banners = catalog.banners.size() + catalog.ads.bannerAds.size();
        // Both conditions are polled together so that neither the banner nor the rows are read
        // before they have loaded.
        assertTrue(Phone.waitFor(() -> home.banner.images.size() == banners && !rows(home).isEmpty(), 10000));

        // Each ad is placed at its own pos, so the title at index pos must be that ad's title. For
        // example, an ad with pos 1 sits between the first and second banners.
        assertEquals(catalog.ads.bannerAds.get(0).title, home.banner.titles.get(catalog.ads.bannerAds.get(0).pos));
        // The section headers must match the catalog's channel names, in the same order.
        List<String> headers = rows(home).stream().filter(r -> r instanceof ResourcesSectionHeader)
                .map(r -> ((ResourcesSectionHeader) r).columnName).collect(Collectors.toList());
        assertEquals(catalog.channels.stream().map(c -> c.name).collect(Collectors.toList()), headers);
        // The first six video rows belong to the first section and must be that channel's six
        // hottest videos, in the same order.
        List<String> firstRow = rows(home).stream().filter(r -> r instanceof ResourceItem).limit(6)
                .map(r -> r.videoId).collect(Collectors.toList());
        assertEquals(Catalog.sort(catalog.videosOfChannel(catalog.channels.get(0).id), "hot").stream()
                .limit(6).map(v -> v.id).collect(Collectors.toList()), firstRow);

        // Page 0 of the pager must open the detail page of the first catalog banner, not an ad.
        home.banner.viewPager.getChildAt(0).performClick();
        Intent detail = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(catalog.banners.get(0).videoId, detail.getStringExtra("videoId"));
    }

    @Test
    public void categoryShowsTheChannelsAndTheVideosOfTheChosenOne() throws Exception {
        openMainPage();
        // Index 1 is the channel tab.
        CategoryFragment category = openTab(1, CategoryFragment.class);
        Catalog catalog = server.catalog();
        // The channel list holds both the channels and the channel groups, so its size is the sum
        // of the two.
        assertTrue(Phone.waitFor(() -> category.channelAdapter.getData().size()
                == catalog.channels.size() + catalog.channelGroups.size(), 10000));
        String first = catalog.channels.get(0).id;
        assertTrue(Phone.waitFor(() -> videosOf(category).equals(firstPage(catalog, first)), 10000));

        // Position 1 is clicked, and its id is read back from adapter item 1, so the check follows
        // whatever channel sits there. The cast fails if that item is not a ChannelItem2.
        category.channelsView.findViewHolderForAdapterPosition(1).itemView.performClick();
        String second = ((ChannelItem2) category.channelAdapter.getItem(1)).id;
        assertTrue(Phone.waitFor(() -> videosOf(category).equals(firstPage(catalog, second)), 10000));
    }

    @Test
    public void offlineCacheWithNoDownloadsShowsTheEmptyState() throws Exception {
        openMainPage();
        OfflineCacheFragment offline = openTab(2, OfflineCacheFragment.class);

        // With no downloads the adapter is empty, the empty-state text is shown, and the ongoing
        // section title is not.
        assertTrue(offline.mAdapter.getData().isEmpty());
        List<String> texts = Phone.visibleTexts(activity);
        assertTrue(texts.contains(activity.getString(R.string.status_empty)));
        assertFalse(texts.contains(activity.getString(R.string.ongoing_title)));
    }

    @Test
    public void myShowsTheProfileRowsAndATapOpensItsPage() throws Exception {
        openMainPage();
        MyFragment my = openTab(3, MyFragment.class);
        assertTrue(Phone.waitFor(() -> !my.mAdapter.getData().isEmpty(), 10000));

        // In an unrestricted build, the profile rows must have exactly these ids in this order.
        assertEquals(Arrays.asList("0", "1", "3", "4", "5", "9"), profileIds(my));
        my.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Phone.followNext() instanceof app.recordlist.RecordListActivity);
    }

    @Test
    public void restrictedBuildsLeaveOutTheOfflineTabAndTheRecordRows() throws Exception {
        // Both flags are set before openMainPage, so the page is built with them.
        AppConfig.restrictOfflineCache = true;
        AppConfig.hideRestrictedItems = true;
        openMainPage();
        TabWidget tabs = ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        // Only three tabs remain, and the offline label is gone.
        assertEquals(3, tabs.getTabCount());
        assertFalse(Phone.visibleTexts(activity).contains("离线缓存"));

        // With the offline tab gone, the My tab moves from index 3 to index 2.
        MyFragment my = openTab(2, MyFragment.class);
        // After a reload, rows 0 and 1 must be missing, leaving 3, 4, 5 and 9.
        my.onRefresh();
        assertTrue(Phone.waitFor(() -> profileIds(my).equals(Arrays.asList("3", "4", "5", "9")), 10000));
    }

    /** Taps the tab and lets the tab host show its fragment. */
    private <T> T openTab(int index, Class<T> type) throws InterruptedException {
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // The fragment is found by tag only once the tab host has added it, so this polls for it
        // instead of reading at once.
        assertTrue(Phone.waitFor(() -> fragment(type) != null, 5000));
        return fragment(type);
    }

    @SuppressWarnings("unchecked")
    private <T> T fragment(Class<T> type) {
        // Fragments are tagged with their simple class name. This returns null while the fragment
        // is not added, and the cast is unchecked.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<BaseResourceItem> rows(HomeFragment home) {
        // A copy is taken so that the stream filters below do not iterate the adapter's own list.
        return new ArrayList<>((List<BaseResourceItem>) home.mAdapter.getData());
    }

    private static List<String> videosOf(CategoryFragment category) {
        List<String> ids = new ArrayList<>();
        for (Object item : category.subChannelFragment.mAdapter.getData()) {
            // Item type 1 marks video cells; headers and other row types are skipped.
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1) {
                ids.add(((ResourceItem) item).videoId);
            }
        }
        return ids;
    }

    private static List<String> firstPage(Catalog catalog, String channelId) {
        // The first page is the 24 hottest videos of the channel, or all of them if the channel
        // has fewer.
        return Catalog.sort(catalog.videosOfChannel(channelId), "hot").stream().limit(24)
                .map(v -> v.id).collect(Collectors.toList());
    }

    private static List<String> profileIds(MyFragment my) {
        List<String> ids = new ArrayList<>();
        for (Object item : my.mAdapter.getData()) {
            // Every adapter item is cast to ProfileItem, so any other item type would throw here.
            ids.add(((ProfileItem) item).itemId);
        }
        return ids;
    }
}
