/*
 * Opens the sub-channel page for channel 9005 through the router and checks paging, filtering and
 * tapping against the server's catalog. open runs before each test: it navigates with channelId
 * and channelName, keeps the activity and its container fragment, and waits until 24 videos are
 * listed, so every test starts from a loaded first page. videos() is the view of the list that
 * every assertion uses: it keeps only the item-type 1 ResourceItems of the fragment's adapter.
 */
package com.android.moonvideo.mainpage;

import android.content.Intent;
import android.Manifest;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.model.ChannelFilter;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.SubChannelActivity;
import com.android.moonvideo.mainpage.view.fragments.SubChannelWithFilterFragment;
import com.android.moonvideo.mainpage.view.layout.MoreFilterLayout;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's videos page by page, narrowed by its filters, and a tap on a video. */
@RunWith(RobolectricTestRunner.class)
public class SubChannelTest extends AppTest {
    /**
     * The channel id sent to the page; the tests compare against the catalog's videos for this
     * same id.
     */
    private static final String ALL_CHANNELS = "9005";

    private SubChannelActivity activity;
    private SubChannelWithFilterFragment fragment;

    @Before
    public void open() throws Exception {
        ARouter.getInstance().build("/moon/sub_channel")
                .withString("channelId", ALL_CHANNELS).withString("channelName", "全部").navigation();
        activity = (SubChannelActivity) Phone.followNext();
        fragment = (SubChannelWithFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // 24 is the first page's size, so this wait fails if the channel holds fewer than 24
        // videos.
        assertTrue(Phone.waitFor(() -> videos().size() == 24, 10000));
    }

    @Test
    public void showsTheFirstPageAndLoadsTheNextOnScroll() throws Exception {
        assertEquals("全部", activity.getTitle());
        RecyclerView list = fragment.mRecyclerView;
        // Scrolling to the last item asks for the next page. The wait below holds until every page
        // has arrived; for example, 30 videos arrive as 24 and then 6.
        list.scrollToPosition(fragment.mAdapter.getItemCount() - 1);
        int all = server.catalog().videosOfChannel(ALL_CHANNELS).size();
        assertTrue(Phone.waitFor(() -> videos().size() == all, 10000));
        // The second page must have been requested as page=1, so pages are counted from 0.
        assertTrue(server.requestLines().stream().anyMatch(l -> l.contains("/list/video?page=1")));
    }

    @Test
    public void choosingAFilterKeepsOnlyMatchingVideos() throws Exception {
        // The result is not asserted; if the layout never shows, the lookup below fails instead.
        Phone.waitFor(() -> fragment.commonFilterLayout.getVisibility() == View.VISIBLE, 10000);
        fragment.commonFilterLayout.findViewById(R.id.filter_more).performClick();
        // The first row of the more-filter popup is taken as the row of years.
        MoreFilterLayout years = (MoreFilterLayout) fragment.commonFilterLayout.moreFilterPopup.recyclerView
                .findViewHolderForAdapterPosition(0).itemView;
        RadioGroup options = years.filterParent;
        // The second option of that row is chosen; its tag carries the ChannelFilter whose value
        // the videos must match.
        RadioButton year = (RadioButton) options.getChildAt(1);
        String chosen = ((ChannelFilter) year.getTag()).value;
        year.performClick();

        // Every listed video must have that year, compared as strings against the catalog's year
        // for the same video id.
        assertTrue(Phone.waitFor(() -> !videos().isEmpty() && videos().stream()
                .allMatch(v -> String.valueOf(server.catalog().video(v.videoId).year).equals(chosen)), 10000));
        // The count must also equal the catalog's count of matching videos, so no matching page is
        // left unloaded.
        long expected = server.catalog().videosOfChannel(ALL_CHANNELS).stream()
                .filter(v -> String.valueOf(v.year).equals(chosen)).count();
        assertEquals(expected, videos().size());
    }

    @Test
    public void noMatchShowsTheEmptyState() throws Exception {
        // requestFilter is called directly with a year that no catalog video is expected to have.
        fragment.requestFilter(filter("year", "1900"));

        assertTrue(Phone.waitFor(() -> videos().isEmpty() && Phone.visibleTexts(activity)
                .contains(activity.getString(R.string.status_empty)), 10000));
    }

    @Test
    public void tappingAVideoOpensItsDetail() throws Exception {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResourceItem video = videos().get(0);
        // Phone.tapVideo returns the intent that the tap started.
        Intent detail = Phone.tapVideo(fragment.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);

        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.videoId, detail.getStringExtra("videoId"));
        // The default of -1 makes a missing extra fail the check unless the video's type is itself
        // -1.
        assertEquals(video.videoType, detail.getIntExtra("videoType", -1));
    }

    private List<ResourceItem> videos() {
        List<ResourceItem> out = new ArrayList<>();
        // The adapter can still be null before the fragment builds its list; returning an empty
        // list lets waitFor keep polling instead of throwing.
        if (fragment.mAdapter == null) {
            return out;
        }
        for (Object item : fragment.mAdapter.getData()) {
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1) {
                out.add((ResourceItem) item);
            }
        }
        return out;
    }

    private static ChannelFilter filter(String key, String value) {
        // Only key and value are set; that is all the filter request built here carries.
        ChannelFilter filter = new ChannelFilter();
        filter.key = key;
        filter.value = value;
        return filter;
    }
}
