/*
 * Drives SearchActivity against the test server's data: hot words on the home fragment,
 * suggestions while typing, paged results split by type, the empty state, the search history with
 * its limit and de-duplication, and opening a result's detail. Before each test open() routes to
 * /moon/search and keeps the started activity in activity, which every test and helper reads.
 * Expected values are computed from server.catalog() with Catalog and MoonApi rather than written
 * out, except where fixed titles are named. search() types a word, fires the keyboard's search
 * action and waits for resultFragment to show that keyword; keywords() and results() read adapter
 * data, not views.
 */
package com.android.moonvideo.search;

import android.content.Intent;
import android.Manifest;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.search.model.KeywordItem;
import com.android.moonvideo.search.view.SearchActivity;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Catalog;
import stubserver.MoonApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page: hot words, suggestions while typing, results by type, and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Set afresh by open() before each test.
     */
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        ARouter.getInstance().build("/moon/search").navigation();
        activity = (SearchActivity) Phone.followNext();
    }

    @Test
    public void showsTheHotWords() throws Exception {
        // The expected hot words are the first ten catalog titles in "hot" order; equals requires
        // the same count and order on screen.
        List<String> hottest = Catalog.sort(server.catalog().videos, "hot").stream()
                .limit(10).map(v -> v.title).collect(Collectors.toList());

        // keywords() is empty while homeFragment is hidden, so this polls until the list has both
        // loaded and shown.
        assertTrue(Phone.waitFor(() -> keywords(activity.homeFragment).equals(hottest), 10000));
        assertTrue(Phone.visibleTexts(activity).containsAll(hottest));
    }

    @Test
    public void typingShowsMatchingSuggestions() throws Exception {
        // The suggest fragment must be visible first, since keywords() returns nothing from a
        // hidden fragment.
        tapSearchBox();
        activity.searchInput.setText("山海");

        assertTrue(Phone.waitFor(() -> keywords(activity.suggestFragment).containsAll(Arrays.asList("山海之约", "山海灵兽录")), 10000));
        // Every suggestion must contain the typed text, not just the two named titles.
        assertTrue(keywords(activity.suggestFragment).stream().allMatch(k -> k.contains("山海")));
        assertTrue(Phone.visibleTexts(activity).contains("山海之约"));
    }

    @Test
    public void searchingShowsResultsByTypeAndLoadsTheNextPage() throws Exception {
        // More than 24 matches are required so that a second page exists to load.
        List<Catalog.Video> all = MoonApi.searchVideos(server.catalog(), "国");
        assertTrue("the catalog needs more than a page of matches", all.size() > 24);
        search("国");
        // The first page holds exactly 24 results.
        assertTrue(Phone.waitFor(() -> results().size() == 24, 10000));
        RadioGroup tabs = activity.resultFragment.tabLayout.filterGroup;
        // The first tab's label carries the total in full-width brackets: with 30 matches it must
        // read 全部（30）.
        assertEquals("全部（" + all.size() + "）", ((RadioButton) tabs.getChildAt(0)).getText().toString());

        // Scrolling to position 23, the last loaded item, is what this test relies on to fetch the
        // rest; it then waits for every match.
        activity.resultFragment.mRecyclerView.scrollToPosition(23);
        assertTrue(Phone.waitFor(() -> results().size() == all.size(), 10000));

        // Tabs are found by prefix because each label ends with its count.
        RadioButton series = findTab(tabs, "电视剧");
        series.performClick();
        // The test takes videoType == 1 as the type this tab filters on, for both the count and
        // the list.
        long seriesCount = all.stream().filter(v -> v.videoType == 1).count();
        assertEquals("电视剧（" + seriesCount + "）", series.getText().toString());
        // Size and type are polled together, so a list still holding the unfiltered results cannot
        // pass.
        assertTrue(Phone.waitFor(() -> results().size() == seriesCount
                && results().stream().allMatch(r -> r.videoType == 1), 10000));
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyState() throws Exception {
        search("没有这部片");

        assertTrue(Phone.waitFor(() -> Phone.visibleTexts(activity).contains(activity.getString(R.string.status_empty)), 10000));
        assertTrue(results().isEmpty());
        // With no results the type tabs are hidden as well.
        assertFalse(activity.resultFragment.tabLayout.isShown());
    }

    @Test
    public void historyListsPastSearchesAndClears() throws Exception {
        search("星海迷航");
        search("长街");
        // After iv_delete the suggest fragment lists the history, newest first.
        activity.findViewById(R.id.iv_delete).performClick();

        // The size check guards subList; only the two newest entries are compared.
        assertTrue(Phone.waitFor(() -> keywords(activity.suggestFragment).size() >= 2
                && keywords(activity.suggestFragment).subList(0, 2).equals(Arrays.asList("长街", "星海迷航")), 10000));
        // Row 0 is the history's header row, which keywords() skips; its tv_delete_keywords clears
        // the whole history.
        activity.suggestFragment.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_delete_keywords).performClick();
        assertTrue(Phone.waitFor(() -> keywords(activity.suggestFragment).isEmpty(), 10000));
    }

    @Test
    public void historyKeepsTheTenNewestWordsEachOnce() throws Exception {
        // Eleven distinct words, 词0 to 词10, one more than the history keeps.
        for (int i = 0; i < 11; i++) {
            search("词" + i);
        }
        search("词5");
        activity.findViewById(R.id.iv_delete).performClick();

        // Newest first the eleven read 词10 down to 词0; keeping ten drops 词0, and searching 词5
        // again moves it to the front rather than adding a second copy.
        List<String> expected = Arrays.asList("词5", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2", "词1");
        assertTrue(Phone.waitFor(() -> keywords(activity.suggestFragment).equals(expected), 10000));
    }

    @Test
    public void tappingAResultOpensItsDetail() throws Exception {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        search("山海");
        assertTrue(Phone.waitFor(() -> !results().isEmpty(), 10000));
        ResourceItem video = results().get(0);
        // tapVideo returns the intent without starting the detail screen, so its extras can be
        // read directly.
        Intent detail = Phone.tapVideo(activity.resultFragment.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);

        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent must carry the id and type of the first result; -1 as the default makes a
        // missing type fail.
        assertEquals(video.videoId, detail.getStringExtra("videoId"));
        assertEquals(video.videoType, detail.getIntExtra("videoType", -1));
    }

    private void tapSearchBox() throws Exception {
        // A down and an up at the same point make a tap, so the field's touch handling runs, not
        // only a focus change.
        activity.searchInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.searchInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The history, with its header row, shows first; suggestions replace it as one types.
        assertTrue(Phone.waitFor(() -> activity.suggestFragment.isVisible()
                && !activity.suggestFragment.mAdapter.getData().isEmpty(), 5000));
    }

    /**
     * Types the word, waits for its suggestions when they are shown, presses the keyboard's search
     * key and waits for the results.
     */
    private void search(String word) throws Exception {
        // The current suggestions object is kept so that a different reference later shows a new
        // list has arrived for this word.
        Object shown = activity.viewModel.getSuggests().getValue();
        activity.searchInput.setText(word);
        // The wait's result is ignored: if no new list arrives within 5 s the search goes ahead
        // anyway.
        if (activity.viewModel.getSearchStateSync() == 1) {
            Phone.waitFor(() -> activity.viewModel.getSuggests().getValue() != shown, 5000);
        }
        // onEditorAction with IME_ACTION_SEARCH delivers the keyboard's search key to the field's
        // editor-action listener.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword must equal this word, so results left from an earlier search cannot satisfy
        // the wait.
        assertTrue(Phone.waitFor(() -> activity.resultFragment.isVisible() && activity.resultFragment.results != null
                && word.equals(activity.resultFragment.keyword), 10000));
    }

    /** The keywords the fragment's list shows, without the history's header row. */
    private static List<String> keywords(Fragment fragment) {
        List<String> out = new ArrayList<>();
        // A hidden fragment yields an empty list, so polls keep waiting instead of reading a list
        // the user cannot see.
        if (!fragment.isAdded() || !fragment.isVisible()) {
            return out;
        }
        // Every fragment passed in is assumed to be a BaseListFragment; any other type fails the
        // cast.
        app.framework.BaseListFragment list = (app.framework.BaseListFragment) fragment;
        for (Object item : list.mAdapter.getData()) {
            // Highlighted items are left out; per the doc comment above, these are the history's
            // header row.
            if (item instanceof KeywordItem && !((KeywordItem) item).highlighted) {
                out.add(((KeywordItem) item).keyword);
            }
        }
        return out;
    }

    private List<ResourceItem> results() {
        List<ResourceItem> out = new ArrayList<>();
        // The adapter is null until the result fragment has been set up, which reads as no
        // results.
        if (activity.resultFragment.mAdapter == null) {
            return out;
        }
        for (Object item : activity.resultFragment.mAdapter.getData()) {
            // Only items of type 1 are counted as results; items of any other type in the same
            // adapter are skipped.
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1) {
                out.add((ResourceItem) item);
            }
        }
        return out;
    }

    private static RadioButton findTab(RadioGroup tabs, String name) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (tab.getText().toString().startsWith(name)) {
                return tab;
            }
        }
        // Fails the test, naming the missing tab.
        throw new AssertionError("no tab " + name);
    }
}
