/*
 * Exercises watch history and favourites under Robolectric on the main page. watch() opens a
 * series card from the home page's adapter and finishes the detail page so that a record is kept.
 * The history button then opens a RecordListActivity, whose fragment's adapter the helpers read.
 * The tests check newest-first order, that continuing from a row reopens the detail page at the
 * saved position, deleting in edit mode, and that a favourite appears behind the My tab's item
 * whose id is "1".
 */
package com.android.moonvideo.videorecord;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.mainpage.view.fragments.HomeFragment;
import com.android.moonvideo.mainpage.view.fragments.MyFragment;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.record.VideoRecord;
import app.recordlist.RecordListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch history (/moon/history) and favourites (/moon/favor), filled by the detail page. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMainPage() throws Exception {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/moon/index").navigation();
        main = (MainActivity) Phone.followNext();
    }

    @Test
    public void watchedVideosAreListedNewestFirstReopenAtTheirRecordAndCanBeDeletedOrCleared() throws Exception {
        String first = watch(0).videoId;
        // The second video watched is the newer record, so it must come first in the list.
        String second = watch(1).videoId;

        main.findViewById(R.id.btn_history).performClick();
        RecordListActivity history = (RecordListActivity) Phone.followNext();
        // The list loads asynchronously, so the test waits until both rows are present.
        assertTrue(Phone.waitFor(() -> ids(history).size() == 2, 10000));
        assertEquals(Arrays.asList(second, first), ids(history));
        assertTrue(Phone.visibleTexts(history).contains(((VideoRecord) history.fragment.mAdapter.getItem(0)).title));

        // This is the saved position of the newest record, the second video.
        long savedAt = ((VideoRecord) history.fragment.mAdapter.getItem(0)).seekTo;
        row(history, 0).performClick();
        // Tapping a row asks first in a dialog; its continue button opens the detail page.
        Phone.dialog().findViewById(R.id.button_continue).performClick();
        // Only the intent is captured, so the activity is built from it with setup() to run its
        // lifecycle.
        Intent opened = nextScreen(VideoDetailActivity.class);
        assertEquals(second, opened.getStringExtra("videoId"));
        VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
        // The page starts from the record it finds for the video: the one the list showed.
        assertTrue(Phone.waitFor(() -> again.viewModel.getLocalPlayInfo() != null, 10000));
        assertEquals(savedAt, again.viewModel.getLocalPlayInfo().seekTo);
        again.finish();

        // In edit mode a row click selects instead of opening. Row 1 is the older record, so the
        // delete label counts "1" and only the second video remains.
        shadowOf(history).clickMenuItem(R.id.tv_edit_or_cancel);
        row(history, 1).performClick();
        assertEquals(history.getString(R.string.videorecord_delete_with_number, "1"), history.fragment.deleteView.getText().toString());
        history.fragment.deleteView.performClick();
        assertTrue(Phone.waitFor(() -> ids(history).equals(Arrays.asList(second)), 10000));

        // Select all followed by delete empties the list, and the empty-status text is shown.
        history.fragment.selectAllView.performClick();
        history.fragment.deleteView.performClick();
        assertTrue(Phone.waitFor(() -> ids(history).isEmpty(), 10000));
        assertTrue(Phone.visibleTexts(history).contains(history.getString(R.string.status_empty)));
    }

    @Test
    public void aFavoriteShowsInFavorites() throws Exception {
        // The item is read before tapping, so its videoId can be compared with the favourites
        // list.
        ResourceItem video = (ResourceItem) home().mAdapter.getItem(firstVideo(home(), 0));
        tapHomeVideo(firstVideo(home(), 0));
        VideoDetailActivity detail = (VideoDetailActivity) Phone.followNext();
        assertTrue(Phone.waitFor(() -> detail.viewModel.getPlayInfo() != null, 10000));
        detail.findViewById(R.id.iv_favor).performClick();
        // The icon's selected state shows that the favourite was stored.
        assertTrue(Phone.waitFor(() -> detail.findViewById(R.id.iv_favor).isSelected(), 5000));
        detail.finish();

        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        assertTrue(Phone.waitFor(() -> my() != null && !my().mAdapter.getData().isEmpty(), 10000));
        for (int i = 0; i < my().mAdapter.getData().size(); i++) {
            // The profile item with itemId "1" is the one that opens favourites, as the Favor
            // check below confirms.
            if ("1".equals(((ProfileItem) my().mAdapter.getData().get(i)).itemId)) {
                my().mRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        RecordListActivity favorites = (RecordListActivity) Phone.followNext();
        assertTrue(favorites instanceof RecordListActivity.Favor);
        assertTrue(Phone.waitFor(() -> ids(favorites).equals(Arrays.asList(video.videoId)), 10000));
    }

    /** Opens the n-th video of the home page's hot rows and leaves once its record is kept. */
    private ResourceItem watch(int n) throws Exception {
        assertTrue(Phone.waitFor(() -> firstVideo(home(), n) >= 0, 10000));
        ResourceItem video = (ResourceItem) home().mAdapter.getItem(firstVideo(home(), n));
        tapHomeVideo(firstVideo(home(), n));
        VideoDetailActivity detail = (VideoDetailActivity) Phone.followNext();
        assertTrue(Phone.waitFor(() -> detail.viewModel.getPlayInfo() != null, 10000));
        detail.finish();
        // The condition is always false, so this just lets 200 ms pass for the record to be saved
        // after finish.
        Phone.waitFor(() -> false, 200);
        return video;
    }

    private void tapHomeVideo(int index) throws Exception {
        // The condition is constant, so an index of -1 waits the full 10 s and then fails.
        assertTrue(Phone.waitFor(() -> index >= 0, 10000));
        // Adapter positions count header views while getItem indexes the data, so the header count
        // is added.
        int position = index + home().mAdapter.getHeaderLayoutCount();
        // Scrolling makes the row get bound, because findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        home().mRecyclerView.scrollToPosition(position);
        Phone.waitFor(() -> home().mRecyclerView.findViewHolderForAdapterPosition(position) != null, 2000);
        Phone.tapVideo(home().mRecyclerView.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The next screen of that kind the app started, waiting a while for it. */
    private static Intent nextScreen(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        Phone.waitFor(() -> {
            // This drains the started-activity queue, discarding other screens, until one of the
            // wanted class turns up. The result is null after 5000 ms.
            for (Intent next = shadowOf(Phone.app()).getNextStartedActivity(); next != null && found[0] == null;
                 next = shadowOf(Phone.app()).getNextStartedActivity()) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    private HomeFragment home() {
        // Fragments are found by their simple class name as tag. The result is null until that
        // fragment has been added.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
    }

    private MyFragment my() {
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
    }

    /** The index of the n-th video card (of the series type, which the detail page serves) on the home page. */
    private static int firstVideo(HomeFragment home, int n) {
        // n counts down only on matching items, and n-- == 0 compares before it decrements. With n
        // = 1, the first match takes n from 1 to 0 and is skipped, and the second match is
        // returned. The result is -1 when home is null or there are fewer matches.
        for (int i = 0; home != null && i < home.mAdapter.getData().size(); i++) {
            Object item = home.mAdapter.getItem(i);
            if (item instanceof ResourceItem && ((ResourceItem) item).getItemType() == 1
                    && ((ResourceItem) item).videoType == 1 && n-- == 0) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecordListActivity screen, int position) throws InterruptedException {
        // The view holder exists only once the row is laid out, which can be up to 5000 ms after
        // the data changes.
        assertTrue(Phone.waitFor(() -> screen.fragment.mRecyclerView.findViewHolderForAdapterPosition(position) != null, 5000));
        return screen.fragment.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> ids(RecordListActivity screen) {
        List<String> ids = new ArrayList<>();
        // Before the list has loaded, the adapter may be unset; that counts as empty.
        if (screen.fragment.mAdapter == null) {
            return ids;
        }
        for (Object item : screen.fragment.mAdapter.getData()) {
            ids.add(((VideoRecord) item).videoId);
        }
        return ids;
    }
}
