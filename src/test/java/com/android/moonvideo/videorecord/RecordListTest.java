package com.android.moonvideo.videorecord;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.mainpage.model.ProfileItem;
import com.android.moonvideo.mainpage.view.fragments.MyFragment;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.LostRoutes;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.record.VideoRecord;
import app.record.VideoRepository;
import app.recordlist.RecordListActivity;
import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch history (/moon/history) and favourites (/moon/favor), reached from the main page. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest extends AppTest {

    @Test
    public void historyListsNewestFirstOpensTheDetailDeletesASelectedRecordAndClearsAll() throws Exception {
        List<Catalog.Video> videos = server.catalog().videos;
        // Stands for the detail page saving what was watched, until that page is in the build.
        VideoRepository records = VideoRepository.getInstance(Phone.app());
        for (int i = 0; i < 3; i++) {
            records.insert(record(videos.get(i), 1000 + i, true, false));
        }
        MainActivity main = openMainPage();
        main.findViewById(R.id.btn_history).performClick();
        RecordListActivity history = (RecordListActivity) Phone.followNext();
        assertTrue(Phone.waitFor(() -> titles(history).size() == 3, 10000));
        assertEquals(Arrays.asList(videos.get(2).title, videos.get(1).title, videos.get(0).title), titles(history));
        assertTrue(Phone.visibleTexts(history).containsAll(titles(history)));

        row(history, 0).performClick();
        Phone.dialog().findViewById(R.id.button_continue).performClick();
        assertEquals(videos.get(2).id, openedVideoId());

        shadowOf(history).clickMenuItem(R.id.tv_edit_or_cancel);
        row(history, 1).performClick();
        assertEquals(history.getString(R.string.videorecord_delete_with_number, "1"), history.fragment.deleteView.getText().toString());
        history.fragment.deleteView.performClick();
        assertTrue(Phone.waitFor(() -> titles(history).equals(Arrays.asList(videos.get(2).title, videos.get(0).title)), 10000));

        history.fragment.selectAllView.performClick();
        history.fragment.deleteView.performClick();
        assertTrue(Phone.waitFor(() -> titles(history).isEmpty(), 10000));
        assertTrue(Phone.visibleTexts(history).contains(history.getString(R.string.status_empty)));
    }

    @Test
    public void aFavoriteShowsInFavorites() throws Exception {
        Catalog.Video video = server.catalog().videos.get(5);
        VideoRepository.getInstance(Phone.app()).insert(record(video, 2000, false, true));
        MainActivity main = openMainPage();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        assertTrue(Phone.waitFor(() -> my(main) != null && !my(main).mAdapter.getData().isEmpty(), 10000));
        int favorRow = -1;
        for (int i = 0; i < my(main).mAdapter.getData().size(); i++) {
            if ("1".equals(((ProfileItem) my(main).mAdapter.getData().get(i)).itemId)) {
                favorRow = i;
            }
        }
        my(main).mRecyclerView.findViewHolderForAdapterPosition(favorRow).itemView.performClick();

        RecordListActivity favorites = (RecordListActivity) Phone.followNext();
        assertTrue(favorites instanceof RecordListActivity.Favor);
        assertTrue(Phone.waitFor(() -> titles(favorites).equals(Arrays.asList(video.title)), 10000));
    }

    private static MainActivity openMainPage() throws Exception {
        ARouter.getInstance().build("/moon/index").navigation();
        return (MainActivity) Phone.followNext();
    }

    private static MyFragment my(MainActivity main) {
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
    }

    private static VideoRecord record(Catalog.Video video, long ts, boolean watched, boolean favorite) {
        VideoRecord record = new VideoRecord();
        record.videoType = String.valueOf(video.videoType);
        record.videoId = video.id;
        record.siteId = video.siteIds.isEmpty() ? "" : video.siteIds.get(0);
        record.title = video.title;
        record.recordSubtitle = "第1集";
        record.seekTo = 60000;
        record.isRecord = watched;
        record.recordTs = ts;
        record.isFavor = favorite;
        record.favorTs = ts;
        return record;
    }

    private static View row(RecordListActivity screen, int position) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> screen.fragment.mRecyclerView.findViewHolderForAdapterPosition(position) != null, 5000));
        return screen.fragment.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecordListActivity screen) {
        List<String> titles = new ArrayList<>();
        if (screen.fragment.mAdapter == null) {
            return titles;
        }
        for (Object item : screen.fragment.mAdapter.getData()) {
            titles.add(((VideoRecord) item).title);
        }
        return titles;
    }

    /** The video the detail page was asked for: a started screen, or a lost route before it lands. */
    private static String openedVideoId() throws InterruptedException {
        Phone.waitFor(() -> !LostRoutes.postcards.isEmpty() || shadowOf(Phone.app()).peekNextStartedActivity() != null, 5000);
        if (!LostRoutes.postcards.isEmpty()) {
            return LostRoutes.postcards.get(0).getExtras().getString("videoId");
        }
        Intent next = shadowOf(Phone.app()).getNextStartedActivity();
        return next.getStringExtra("videoId");
    }
}
