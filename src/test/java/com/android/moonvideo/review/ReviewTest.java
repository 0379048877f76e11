/*
 * Robolectric tests for the review-mode page: reaching it from the splash when the server reports
 * review mode, its notice dialog, and its web, photo, local-video and hot-video tabs.
 * openReviewPage navigates to the page and continues past its dialog, and openTab clicks a
 * tab-widget child and waits for the fragment tagged with the class's simple name. Tests poll with
 * Phone.waitFor and compare adapter data with the server catalog or with DeviceMedia, which
 * answers media-store queries with fixed rows. The local-video test also drops the database and
 * repository singletons, so stored picks are reloaded from the database file.
 */
package com.android.moonvideo.review;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.data.MoonVideoDb;
import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.model.LocalVideoRepository;
import com.android.moonvideo.detail.view.VideoPlayActivity;
import com.android.moonvideo.review.view.fragments.HotVideoFragment;
import com.android.moonvideo.review.view.fragments.LocalVideoFragment;
import com.android.moonvideo.review.view.fragments.WebBrowserFragment;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.android.moonvideo.review.unsplash.view.PhotoListFragment;
import com.android.moonvideo.review.unsplash.view.RatioPhotoRow;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.JsonArray;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import app.picker.PickerActivity;
import carousel.RatioPhotoRowModel;

import config.AppConfig;
import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review mode (/moon/review): the page the splash opens while the app is under review, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends AppTest {

    @Test
    public void underReviewTheSplashOpensTheReviewPageWithItsDialogAndTabs() throws Exception {
        // The system property switches the test server into review mode for this test only; the
        // finally block clears it and resets AppConfig.underReview, so later tests start outside
        // review mode.
        System.setProperty("stubserver.review", "true");
        try {
            shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MMKV.initialize(Phone.app());
            // Stores kv_show_privacy as true in the default MMKV before the splash starts.
            MMKV.defaultMMKV().encode("kv_show_privacy", true);
            Phone.start(SplashActivity.class);
            // The splash starts its next activity asynchronously, so the test waits up to 20
            // seconds for an Intent to be queued; peeking leaves that Intent for followNext.
            assertTrue(Phone.waitFor(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null, 20000));
            Activity review = Phone.followNext();

            assertTrue(review instanceof MainActivity2);
            // The review dialog shows on arrival, and its continue button is clicked before the
            // tab labels are checked.
            assertTrue(Phone.dialog().isShowing());
            assertEquals(review.getString(R.string.dlg_review_content), ((TextView) Phone.dialog().findViewById(R.id.tv_dialog_title)).getText().toString());
            Phone.dialog().findViewById(R.id.button_continue).performClick();
            assertTrue(Phone.visibleTexts(review).containsAll(Arrays.asList("浏览器", "设置")));
        } finally {
            System.clearProperty("stubserver.review");
            AppConfig.underReview = false;
        }
    }

    @Test
    public void theWebTabOpensTheTypedWordsSearchPage() throws Exception {
        MainActivity2 review = openReviewPage();
        // Tab index 2 is the web browser.
        WebBrowserFragment web = openTab(review, 2, WebBrowserFragment.class);
        ((EditText) review.findViewById(R.id.et_input)).setText("月亮 视频");
        review.findViewById(R.id.tv_open).performClick();

        // The WebView is added at runtime as the first child of fl_container.
        WebView page = (WebView) ((ViewGroup) web.getView().findViewById(R.id.fl_container)).getChildAt(0);
        // The typed words are URI-encoded into the word parameter, so the space becomes %20 and
        // each character outside ASCII becomes UTF-8 percent escapes.
        assertEquals("https://m.baidu.com/s?word=" + Uri.encode("月亮 视频"), shadowOf(page).getLastLoadedUrl());

        // Back, then forward, through two pages (Robolectric loads none, so they are put in the
        // history as their loads would).
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        // With two history entries there is a page to go back to, and once back, a page to go
        // forward to.
        shadowOf(page).pushEntryToHistory("https://m.baidu.com/s?word=" + Uri.encode("星海"));
        review.findViewById(R.id.iv_back).performClick();
        review.findViewById(R.id.iv_forward).performClick();
        // Checks that each button called goBack and goForward on the WebView exactly once.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(shadowOf(page).getGoBackInvocations(), shadowOf(page).getGoForwardInvocations()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotoTabListsTheNewestPhotosAndATapShowsTheBigImage() throws Exception {
        // Clears the recorded requests, so the request check below sees only this test's traffic.
        server.clearRequests();
        MainActivity2 review = openReviewPage();
        PhotoListFragment photos = openTab(review, 0, PhotoListFragment.class);
        JsonArray all = server.catalog().photos;
        // The loading row shown before the first page arrives may already have asked for the second.
        assertTrue(Phone.waitFor(() -> photoIds(photos).size() >= 10, 20000));
        // The first page request must ask for the newest photos, ten per page, and receive status
        // 200.
        assertTrue(server.requestLines().stream().anyMatch(l -> l.contains("/photos?order_by=latest&page=1&per_page=10 -> 200")));
        // Newest first: the photo with the highest number leads; for example, p20 when the catalog
        // holds 20 photos.
        assertEquals("p" + all.size(), photoIds(photos).get(0));
        RecyclerView list = photos.getRecyclerView();
        // Scrolling to the last item makes the list load the remaining pages; the wait ends when
        // every catalog photo is listed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Phone.waitFor(() -> photoIds(photos).size() == all.size(), 10000));
        // The oldest photo, p01, comes last.
        assertEquals("p01", photoIds(photos).get(all.size() - 1));

        int first = -1;
        // Looks for the first position bound to a RatioPhotoRow, scrolling to each one and pausing
        // 100 ms with a condition that is never true, so layout can bind the row.
        for (int i = 0; first < 0 && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Phone.waitFor(() -> false, 100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView instanceof RatioPhotoRow) first = i;
        }
        // Clicking the first photo row opens the big image viewer with that photo's regular-size
        // URL.
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        BigImageViewerActivity big = (BigImageViewerActivity) Phone.followNext();
        assertEquals("http://img.example/photos/p" + all.size() + "/regular.jpg", big.imageUrl);
        assertFalse(big.isFinishing());
        // The image is fetched from the stand-in and decoded for the page, drawn as StartApp draws it.
        BigImageView view = big.findViewById(R.id.big_image);
        // Loading and decoding are asynchronous, and shown redraws the view on each poll.
        assertTrue(Phone.waitFor(() -> shown(view), 15000));
    }

    @Test
    public void theHotTabListsTheServersVideosAndPlayOpensThePlayPage() throws Exception {
        MainActivity2 review = openReviewPage();
        // Tab index 4 is the hot list.
        HotVideoFragment hot = openTab(review, 4, HotVideoFragment.class);
        // Sorting the catalog by hotness gives the video expected in the first row.
        Catalog.Video hottest = Catalog.sort(server.catalog().videos, "hot").get(0);
        assertTrue(Phone.waitFor(() -> hot.adapter.getItemCount() == server.catalog().videos.size(), 10000));
        assertTrue(Phone.visibleTexts(review).contains(hottest.title));

        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // The click goes to the row's mask view, which opens the play page.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mask).performClick();
        VideoPlayActivity page = (VideoPlayActivity) Phone.followNext();
        // The play URL lies under the hottest video's media path.
        assertTrue(page.videoUrl.startsWith("http://media.example/" + hottest.id + "/"));
        GSYBaseVideoPlayer player = page.findViewById(R.id.full_id);
        // Waits up to 15 seconds for the player to reach the playing state.
        assertTrue(Phone.waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 15000));
        assertEquals(hottest.title, player.getTitleTextView().getText().toString());
    }

    /** Draws the image view, as the screen does, and tells whether its image is decoded and shown. */
    private static boolean shown(BigImageView view) {
        // The bitmap is at least 1 by 1, because Bitmap.createBitmap rejects zero sizes, which a
        // view has before it is laid out.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        SubsamplingScaleImageView image = view.getSSIV();
        // Ready and loaded together mean the subsampling view has decoded the image and can draw
        // it; null means no such view is attached yet.
        return image != null && image.isReady() && image.isImageLoaded();
    }

    private static List<String> photoIds(PhotoListFragment photos) {
        List<String> ids = new ArrayList<>();
        // Only photo row models are collected, so loading rows and other models are left out.
        for (EpoxyModel<?> model : photos.getEpoxyController().getAdapter().getCopyOfModels()) {
            if (model instanceof RatioPhotoRowModel) ids.add(((RatioPhotoRowModel) model).photo.getId());
        }
        return ids;
    }

    @Test
    public void pickedLocalVideosAreKeptAndListedAfterARestart() throws Exception {
        // Registers DeviceMedia under the media-store authority, so media queries made during the
        // test get its fixed rows.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        MainActivity2 review = openReviewPage();
        LocalVideoFragment local = openTab(review, 1, LocalVideoFragment.class);
        review.findViewById(R.id.tv_add).performClick();

        // The add button starts an activity for a result; peeking keeps the request Intent so it
        // can be answered below.
        Intent request = shadowOf(review).peekNextStartedActivityForResult().intent;
        // The picker is built from the captured request Intent instead of being followed, so its
        // result can be handed back by hand.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        // Only the three video rows are listed, in the provider's order; the photo is left out.
        assertEquals(Arrays.asList("/sdcard/DCIM/party.mp4", "/sdcard/DCIM/trip.mp4", "/sdcard/Movies/clip.3gp"), picker.paths);
        // Clicks clip.3gp (index 2) and then party.mp4 (index 0); the expected list below keeps
        // that order.
        for (int i : new int[]{2, 0}) {
            assertTrue(Phone.waitFor(() -> picker.gridView.findViewHolderForAdapterPosition(i) != null, 5000));
            picker.gridView.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.tv_apply).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result Intent to the review page as the answer to the captured
        // request.
        shadowOf(review).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        List<String> picked = Arrays.asList("/sdcard/Movies/clip.3gp", "/sdcard/DCIM/party.mp4");
        assertTrue(Phone.waitFor(() -> localPaths(local).equals(picked), 10000));

        // A new process opens the database from its file again.
        MoonVideoDb.instance.close();
        // With the singletons cleared, the next page opens the database and repository again, so
        // its list can come only from stored rows.
        MoonVideoDb.instance = null;
        LocalVideoRepository.sRepository = null;
        MainActivity2 again = openReviewPage();
        LocalVideoFragment after = openTab(again, 1, LocalVideoFragment.class);
        assertTrue(Phone.waitFor(() -> localPaths(after).equals(picked), 10000));
        // The list shows file names, the last part of each path.
        assertTrue(Phone.visibleTexts(again).containsAll(Arrays.asList("clip.3gp", "party.mp4")));
    }

    private static List<String> localPaths(LocalVideoFragment local) {
        List<String> paths = new ArrayList<>();
        for (Object video : local.mAdapter.getData()) paths.add(((LocalVideo) video).path);
        return paths;
    }

    /** The device's media store as Robolectric's device has it: three videos and a photo. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the media store's _id, _data and mime_type.
            MatrixCursor media = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            // A query on a URI whose path contains /video/ gets the three videos with ids
            // descending; any other URI gets the single photo.
            if (uri.getPath().contains("/video/")) {
                media.addRow(new Object[]{3, "/sdcard/DCIM/party.mp4", "video/mp4"});
                media.addRow(new Object[]{2, "/sdcard/DCIM/trip.mp4", "video/mp4"});
                media.addRow(new Object[]{1, "/sdcard/Movies/clip.3gp", "video/3gpp"});
            } else {
                media.addRow(new Object[]{4, "/sdcard/DCIM/photo.jpg", "image/jpeg"});
            }
            return media;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static MainActivity2 openReviewPage() throws Exception {
        // Goes straight to the review route without passing through the splash.
        ARouter.getInstance().build("/moon/review").navigation();
        MainActivity2 review = (MainActivity2) Phone.followNext();
        // Clicks the dialog's continue button, so the tabs can be used.
        Phone.dialog().findViewById(R.id.button_continue).performClick();
        return review;
    }

    static <T> T openTab(MainActivity2 review, int index, Class<T> type) throws InterruptedException {
        ((TabHost) review.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // Fragments are tagged with their class's simple name; the wait covers the asynchronous
        // fragment transaction.
        assertTrue(Phone.waitFor(() -> review.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null, 5000));
        return type.cast(review.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
