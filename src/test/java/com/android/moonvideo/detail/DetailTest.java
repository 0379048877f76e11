/*
 * Robolectric tests that drive the video detail page through ARouter and check it against the
 * server catalog. They cover the title and tab labels, episode grids split by page or by year,
 * resuming a variety show at the issue watched, the intro and related tabs, favorites, sharing,
 * and a video the catalog lacks. Each test opens a page with openDetail, finds child fragments
 * with fragment, and then polls with Phone.waitFor until asynchronous loads land. The helpers read
 * the episode adapter and the filter radio group into plain string lists, so assertions compare
 * lists.
 */
package com.android.moonvideo.detail;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.detail.view.fragments.EpisodesFragment;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.model.BaseResourceItem;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.detail.ui.RelatedVideoFragment;
import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page (/moon/detail): info, episodes by page and year, intro, related, favorite, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    @Test
    public void tappingAVideoOnTheMainPageOpensItsDetailWithItsEpisodes() throws Exception {
        // Grants both storage permissions on the shadow application before navigating, so the main
        // page finds them already held.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/moon/index").navigation();
        MainActivity main = (MainActivity) Phone.followNext();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        // Waits up to ten seconds for the home feed to contain a normal video card (item type 1)
        // of video type 1; firstOfType returns -1 until one arrives.
        assertTrue(Phone.waitFor(() -> firstOfType(home, 1) >= 0, 10000));
        ResourceItem video = (ResourceItem) home.mAdapter.getItem(firstOfType(home, 1));
        // Adapter data indexes leave out header views, so the header count is added to get the
        // RecyclerView position; for example, data index 3 with one header is position 4.
        int position = firstOfType(home, 1) + home.mAdapter.getHeaderLayoutCount();
        home.mRecyclerView.scrollToPosition(position);
        // The result is not asserted; if the holder is still absent after two seconds, the tap
        // below has no view holder to use.
        Phone.waitFor(() -> home.mRecyclerView.findViewHolderForAdapterPosition(position) != null, 2000);

        Phone.tapVideo(home.mRecyclerView.findViewHolderForAdapterPosition(position).itemView);
        VideoDetailActivity detail = (VideoDetailActivity) Phone.followNext();
        EpisodesFragment episodes = fragment(detail, EpisodesFragment.class);
        // Polls until the grid lists at least one plain, non-highlighted episode.
        assertTrue(Phone.waitFor(() -> episodeNumbers(episodes).size() > 0, 10000));

        Catalog.Video v = server.catalog().video(video.videoId);
        assertEquals(v.title, detail.viewModel.getDetailInfo().title);
        assertTrue(Phone.visibleTexts(detail).containsAll(Arrays.asList(v.title, "剧集", "详情", "相关")));
        // The first page shows at most 25 episodes: a 10-episode video expects 1 to 10, and a
        // 36-episode video expects 1 to 25.
        assertEquals(numbers(1, Math.min(25, v.episodes)), episodeNumbers(episodes));
    }

    @Test
    public void anotherPageAndAnotherYearLoadTheirEpisodes() throws Exception {
        // Video 20001 is type 1, and its filters split the episodes into pages of at most 25, so
        // the expected labels are 1-25 and 26-36.
        VideoDetailActivity tvplay = openDetail("20001", 1);
        EpisodesFragment episodes = fragment(tvplay, EpisodesFragment.class);
        assertTrue(Phone.waitFor(() -> filters(episodes).size() == 2, 10000));
        assertEquals(Arrays.asList("1-25", "26-36"), filters(episodes));
        // Index 1 is the second page filter; its episodes replace the grid asynchronously.
        filterButton(episodes, 1).performClick();
        assertTrue(Phone.waitFor(() -> episodeNumbers(episodes).equals(numbers(26, 36)), 10000));

        // A type 2 video is filtered by year instead of by page, with the newest year first and
        // already selected on load.
        VideoDetailActivity variety = openDetail("30001", 2);
        EpisodesFragment issues = fragment(variety, EpisodesFragment.class);
        assertTrue(Phone.waitFor(() -> filters(issues).size() == 3, 10000));
        assertEquals(Arrays.asList("2023", "2022", "2021"), filters(issues));
        // Variety issues are listed by date, so every entry under the first filter begins with
        // 2023.
        assertTrue(episodeNumbers(issues).stream().allMatch(date -> date.startsWith("2023")));
        filterButton(issues, 1).performClick();
        // The isEmpty check stops allMatch from passing on an empty list while the other year is
        // still loading.
        assertTrue(Phone.waitFor(() -> !episodeNumbers(issues).isEmpty()
                && episodeNumbers(issues).stream().allMatch(date -> date.startsWith("2022")), 10000));
    }

    @Test
    public void aVarietyShowReopensAtTheIssueWatchedPastTheTwentyFifth() throws Exception {
        // Raising the catalog's episode count to 30 gives the grid issues beyond the first 25.
        server.catalog().video("30003").episodes = 30;
        VideoDetailActivity detail = openDetail("30003", 2);
        EpisodesFragment issues = fragment(detail, EpisodesFragment.class);
        // Unlike the type 1 pages, all 30 issues are expected in one grid.
        assertTrue(Phone.waitFor(() -> episodeNumbers(issues).size() == 30, 10000));
        // Position 27, the 28th issue, lies past the 25th; it is scrolled into view so that its
        // view holder exists before the click.
        issues.mRecyclerView.scrollToPosition(27);
        Phone.waitFor(() -> issues.mRecyclerView.findViewHolderForAdapterPosition(27) != null, 2000);
        // The episode id is read from the adapter before the click, so it can be matched against
        // the play info and the reopened page.
        String watched = ((Episode) issues.mAdapter.getItem(27)).episodeId;
        issues.mRecyclerView.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.fl_episode_variety).performClick();
        assertTrue(Phone.waitFor(() -> detail.viewModel.getPlayInfo() != null
                && watched.equals(detail.viewModel.getPlayInfo().episodeId), 15000));
        // The page is finished, so the next openDetail creates a fresh activity whose selected
        // episode must come from what was saved while playing.
        detail.finish();

        VideoDetailActivity again = openDetail("30003", 2);
        assertTrue(Phone.waitFor(() -> again.viewModel.getEpisode() != null, 10000));
        // The reopened page selects the issue watched last rather than the first one.
        assertEquals(watched, again.viewModel.getEpisode().episodeId);
    }

    @Test
    public void theIntroAndRelatedTabsShowAndARelatedTapOpensThatVideo() throws Exception {
        VideoDetailActivity detail = openDetail("20001", 1);
        Catalog.Video v = server.catalog().video("20001");
        assertTrue(Phone.waitFor(() -> Phone.visibleTexts(detail).contains(v.intro), 10000));
        // The area and actors lines carry labels; the actors are joined with the ideographic comma
        // "、", as the page shows them.
        assertTrue(Phone.visibleTexts(detail).containsAll(Arrays.asList("地区：" + v.area, "主演：" + String.join("、", v.actors))));

        // Child 2 of the tab strip is the third tab; clicking it shows the related-videos fragment
        // looked up next.
        detail.detailLayout.extendLayout.tabLayout.tabStrip.getChildAt(2).performClick();
        RelatedVideoFragment related = fragment(detail, RelatedVideoFragment.class);
        assertTrue(Phone.waitFor(() -> related.mAdapter.getData().size() > 1, 10000));
        int position = 0;
        // Skips header and other item types to reach the first video card (type 1); the earlier
        // wait for more than one item gives the loop data to scan.
        while (((BaseResourceItem) related.mAdapter.getItem(position)).getItemType() != 1) {
            position++;
        }
        ResourceItem other = (ResourceItem) related.mAdapter.getItem(position);
        // The click goes to the card's inner layout_video_item view rather than to the row itself.
        related.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.layout_video_item).performClick();
        // Takes the next started Intent from the shadow application without creating that
        // activity, so only its target and extras are checked.
        Intent next = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other.videoId, next.getStringExtra("videoId"));
        // The default of -1 makes a missing videoType extra fail the comparison.
        assertEquals(other.videoType, next.getIntExtra("videoType", -1));
    }

    @Test
    public void aFavoriteStaysWhenTheVideoIsOpenedAgain() throws Exception {
        VideoDetailActivity detail = openDetail("20002", 1);
        View favor = detail.findViewById(R.id.iv_favor);
        // The watch record is kept once an episode is on its way to the player.
        assertTrue(Phone.waitFor(() -> detail.viewModel.getPlayInfo() != null, 10000));
        // A video that has not been favorited starts with the icon unselected.
        assertFalse(favor.isSelected());
        favor.performClick();
        // The selected state is polled because it can change asynchronously after the click.
        assertTrue(Phone.waitFor(favor::isSelected, 5000));
        detail.finish();

        VideoDetailActivity again = openDetail("20002", 1);
        View favorAgain = again.findViewById(R.id.iv_favor);
        // The new instance must read the favorite back, so its icon is selected without any click.
        assertTrue(Phone.waitFor(favorAgain::isSelected, 5000));
    }

    @Test
    public void shareOffersTheVideoToTheChatApps() throws Exception {
        // Registers a chat activity with the shadow package manager and gives it a plain-text
        // ACTION_SEND filter, so the share Intent has a target.
        ComponentName chat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(Phone.app().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(Phone.app().getPackageManager()).addIntentFilterForActivity(chat, send);
        VideoDetailActivity detail = openDetail("20001", 1);
        View share = detail.findViewById(R.id.iv_share);
        // Share is clicked only once the button is visible and the detail info has loaded, because
        // the shared text is built from the title and intro.
        assertTrue(Phone.waitFor(() -> share.getVisibility() == View.VISIBLE && detail.viewModel.getDetailInfo() != null, 10000));

        share.performClick();
        // The page wraps its send Intent in a chooser, which the shadow activity records as
        // started.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent offer = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner Intent names the registered chat component explicitly.
        assertEquals(chat, offer.getComponent());
        Catalog.Video v = server.catalog().video("20001");
        // The text is the title, a newline, the intro, a colon and the share URL built from the
        // video id.
        assertEquals(v.title + "\n" + v.intro + ":http://share.example/v/20001", offer.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aVideoTheServerDoesNotKnowEndsInTheErrorState() throws Exception {
        // The id 99999 is not in the catalog.
        VideoDetailActivity detail = openDetail("99999", 1);

        // Polls the status LiveData for the state machine's detail-load error state.
        assertTrue(Phone.waitFor(() -> detail.viewModel.getStatusCodeLiveData().getValue() == DetailStateMachine.STATE_LOAD_DETAIL_ERROR, 10000));
        assertEquals(null, detail.viewModel.getDetailInfo());
        // No episodes are loaded: the episodes fragment is present, but its grid data is empty.
        assertTrue(episodeNumbers(fragment(detail, EpisodesFragment.class)).isEmpty());
    }

    /**
     * Builds the detail route with the videoId and videoType extras the page reads, then follows
     * the started Intent to the created activity.
     */
    static VideoDetailActivity openDetail(String videoId, int videoType) throws Exception {
        ARouter.getInstance().build("/moon/detail").withString("videoId", videoId)
                .withInt("videoType", videoType).withString("siteId", "").navigation();
        return (VideoDetailActivity) Phone.followNext();
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(VideoDetailActivity activity, Class<T> type) {
        // Returns the first attached fragment of the requested type, or null when none is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static int firstOfType(HomeFragment home, int videoType) {
        // Scans data positions (without headers) for the first normal card (item type 1) whose
        // videoType matches, and returns -1 when there is none.
        for (int i = 0; i < home.mAdapter.getData().size(); i++) {
            Object item = home.mAdapter.getItem(i);
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1
                    && ((ResourceItem) item).videoType == videoType) {
                return i;
            }
        }
        return -1;
    }

    /** The episodes the grid shows (the number, or the date of a variety issue). */
    static List<String> episodeNumbers(EpisodesFragment episodes) {
        List<String> out = new ArrayList<>();
        for (Object item : episodes.mAdapter.getData()) {
            // Highlighted entries are skipped, so only the grid's plain episodes are returned.
            if (!((Episode) item).highlighted) {
                out.add(((Episode) item).episode);
            }
        }
        return out;
    }

    private static List<String> filters(EpisodesFragment episodes) {
        // The filter radio group holds one button per page range or year, in display order.
        RadioGroup group = episodes.getView().findViewById(R.id.filter_parent);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static RadioButton filterButton(EpisodesFragment episodes, int index) {
        return (RadioButton) ((RadioGroup) episodes.getView().findViewById(R.id.filter_parent)).getChildAt(index);
    }

    private static List<String> numbers(int from, int to) {
        List<String> out = new ArrayList<>();
        // Both ends are inclusive, so numbers(26, 36) yields 11 strings.
        for (int i = from; i <= to; i++) {
            out.add(String.valueOf(i));
        }
        return out;
    }
}
