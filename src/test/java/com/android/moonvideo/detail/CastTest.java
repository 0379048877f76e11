/*
 * Drives the app under Robolectric from the launcher to a video's detail page and casts that video
 * to a TV, which the cast SDK reports from a system property. Most tests follow one path: startApp
 * reaches the main page, castTheFirstEpisode waits until the phone's local server serves the
 * relayed playlist, and pickTheTv taps the only device in the picker. A cast counts as working
 * when the SDK's playing URL matches MyServer's local URL, and served reads that server back over
 * loopback. The cast SDK, the property and ProjectionUtils' static fields all outlive a single
 * test, so leaveNoCast resets them after each one.
 */
package com.android.moonvideo.detail;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.detail.view.player.GSYVideoPlayerLayout;
import com.android.moonvideo.mainpage.MainActivity;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.m3u8.M3u8UrlUtil;
import app.projection.ProjectionUtils;
import app.server.MyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Casting to a TV from the detail page's cast button, and the main page's way back to the video. */
@RunWith(RobolectricTestRunner.class)
public class CastTest extends AppTest {
    /**
     * The one device name every test expects: pickTheTv compares the first row of the picker with
     * it, and the first test looks for it among the detail page's visible texts.
     */
    private static final String TV = "客厅电视";

    @After
    public void leaveNoCast() {
        // Clearing the property means a later test that sets none, such as withNoTvTheListIsEmpty,
        // finds no device.
        System.clearProperty(LelinkSourceSDK.DEVICES_PROPERTY);
        // Stopping play and nulling the static connected device and pending cast keep one test's
        // cast from being seen by the next, since all tests run in one process.
        LelinkSourceSDK.getInstance().stopPlay();
        ProjectionUtils.connectedDevice = null;
        ProjectionUtils.pendingCast = null;
    }

    @Test
    public void aTvThatIsFoundPlaysTheEpisodeServedByThePhone() throws Exception {
        // The device list comes from this property, so it must be set before the app starts
        // looking for devices.
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, TV);
        startApp();
        VideoDetailActivity detail = castTheFirstEpisode();

        // The TV is given the phone's server URL rather than the source URL, which shows the
        // stream is relayed; the wait allows up to 10 seconds for the cast to start.
        assertTrue(Phone.waitFor(() -> MyServer.getLocalServerUrl().equals(LelinkSourceSDK.getInstance().getPlayingUrl()), 10000));
        assertTrue(Phone.visibleTexts(detail).containsAll(Arrays.asList(TV, detail.getString(R.string.moon_detail_playing))));
    }

    @Test
    public void anotherDefinitionOfARelayedStreamIsServedToTheTvByThePhone() throws Exception {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, TV);
        startApp();
        VideoDetailActivity detail = castTheFirstEpisode();
        assertTrue(Phone.waitFor(() -> MyServer.getLocalServerUrl().equals(LelinkSourceSDK.getInstance().getPlayingUrl()), 10000));

        // Switching definition while casting: row 1 of the dialog's list is taken, and the relay
        // must then serve segments from the hd path instead of the sd one checked in
        // castTheFirstEpisode.
        detail.findViewById(R.id.definitionName).performClick();
        RecyclerView definitions = Phone.dialog().findViewById(R.id.definitionList);
        assertTrue(Phone.waitFor(() -> definitions.findViewHolderForAdapterPosition(1) != null, 2000));
        definitions.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(Phone.waitFor(() -> served(MyServer.getLocalServerUrl()).contains("http://media.example/20002/youku/2022/1/hd/seg0.aac"), 15000));
        // After the switch the TV still points at the phone's server, not at the new source URL.
        assertTrue(Phone.waitFor(() -> MyServer.getLocalServerUrl().equals(LelinkSourceSDK.getInstance().getPlayingUrl()), 10000));
    }

    @Test
    public void theMainPageCastButtonLeadsBackToTheVideo() throws Exception {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, TV);
        MainActivity main = startApp();
        VideoDetailActivity detail = castTheFirstEpisode();
        // The main page's cast entry appears only while a cast runs; finishing the detail page
        // afterwards makes the tap below rebuild the page from the cast state.
        assertTrue(Phone.waitFor(() -> main.projectionView.getVisibility() == View.VISIBLE, 10000));
        detail.finish();

        main.projectionView.performClick();
        VideoDetailActivity again = (VideoDetailActivity) Phone.followNext();
        // The reopened page carries the cast video's id and type, the same 20002 and 1 that
        // castTheFirstEpisode opened.
        assertEquals("20002", again.videoId);
        assertEquals(1, again.videoType);
    }

    @Test
    public void closingTheCastStopsTheTvAndThePhonePlaysOn() throws Exception {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, TV);
        MainActivity main = startApp();
        VideoDetailActivity detail = castTheFirstEpisode();
        assertTrue(Phone.waitFor(() -> main.projectionView.getVisibility() == View.VISIBLE, 10000));

        // Closing the cast hands playback back to the phone's own player, which must reach the
        // playing state within 15 seconds.
        detail.findViewById(R.id.closeProjection).performClick();
        GSYVideoPlayerLayout player = detail.detailLayout.playerContainer.videoPlayer;
        assertTrue(Phone.waitFor(() -> player.getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 15000));
        // A null playing URL shows the SDK was told to stop; both the detail page's cast panel and
        // the main page's entry are then hidden.
        assertEquals(null, LelinkSourceSDK.getInstance().getPlayingUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.projectionLayout).getVisibility());
        assertEquals(View.GONE, main.projectionView.getVisibility());
    }

    @Test
    public void aStreamTheTvCanFetchItselfIsCastByItsOwnUrl() throws Exception {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, TV);
        startApp();
        VideoDetailActivity detail = DetailTest.openDetail("20007", 1);
        // Waits for video 20007's resolved URL from the site named in that path, a stream the app
        // casts directly instead of relaying it.
        assertTrue(Phone.waitFor(() -> ProjectionUtils.currentUrlItem != null && ProjectionUtils.currentUrlItem.url.contains("/20007/mgtv/"), 15000));
        pickTheTv(detail);

        assertTrue(Phone.waitFor(() -> LelinkSourceSDK.getInstance().getPlayingUrl() != null, 10000));
        // Direct cast: the TV gets the same URL the phone resolved, an mp4 here, not the local
        // server URL.
        assertEquals(ProjectionUtils.currentUrlItem.url, LelinkSourceSDK.getInstance().getPlayingUrl());
        assertTrue(LelinkSourceSDK.getInstance().getPlayingUrl().endsWith(".mp4"));
    }

    @Test
    public void theRelayedPlaylistResolvesEachSegmentByItsOwnName() {
        // Builds a playlist of 11 relative segments named 0.ts to 10.ts, so at least one name has
        // two digits.
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
        for (int i = 0; i <= 10; i++) {
            playlist.append("#EXTINF:4.0,\n").append(i).append(".ts\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");

        String relayed = M3u8UrlUtil.rewriteSegmentUrls("http://media.example/v/index.m3u8", playlist.toString());
        assertTrue(relayed, relayed.contains("\nhttp://media.example/v/0.ts\n"));
        assertTrue(relayed, relayed.contains("\nhttp://media.example/v/10.ts\n"));
    }

    @Test
    public void withNoTvTheListIsEmpty() throws Exception {
        startApp();
        VideoDetailActivity detail = DetailTest.openDetail("20002", 1);
        detail.findViewById(R.id.projection).performClick();
        Dialog picker = Phone.dialog();
        // The condition is always false, so this only lets one second pass in which the device
        // search could report something.
        Phone.waitFor(() -> false, 1000);

        assertTrue(picker.isShowing());
        // No property was set, so the picker stays open with zero rows until cancel closes it.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        picker.findViewById(R.id.cancel).performClick();
        assertTrue(!picker.isShowing());
    }

    /** From the launcher: consent, the splash, then the main page. */
    private static MainActivity startApp() throws Exception {
        // Granted up front so the app does not stop to ask for them on the way in.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.start(SplashActivity.class);
        Phone.followNext();
        // After consent, the next activity starts only after some delay, hence the wait of up to
        // 20 seconds before following it to the main page.
        Phone.dialog().findViewById(R.id.btn_agree).performClick();
        Phone.followNext();
        assertTrue(Phone.waitFor(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null, 20000));
        return (MainActivity) Phone.followNext();
    }

    /**
     * Opens a video whose HLS stream the phone relays, waits until the phone serves its playlist,
     * then picks the TV.
     */
    private static VideoDetailActivity castTheFirstEpisode() throws Exception {
        VideoDetailActivity detail = DetailTest.openDetail("20002", 1);
        // Segment seg0.aac from the sd path in the served playlist shows the relay is up before
        // the TV is picked, so the cast can use the local URL.
        assertTrue(Phone.waitFor(() -> served(MyServer.getLocalServerUrl()).contains("http://media.example/20002/youku/2022/1/sd/seg0.aac"), 15000));
        pickTheTv(detail);
        return detail;
    }

    /** Taps the cast button and the TV in the list that it opens. */
    private static void pickTheTv(VideoDetailActivity detail) throws Exception {
        detail.findViewById(R.id.projection).performClick();
        RecyclerView tvs = Phone.dialog().findViewById(R.id.recyclerView);
        // Exactly one row is expected, the device from the property; the wait covers the list
        // filling in after the dialog opens.
        assertTrue(Phone.waitFor(() -> tvs.getChildCount() == 1, 5000));
        assertEquals(TV, ((TextView) tvs.getChildAt(0)).getText().toString());
        tvs.getChildAt(0).performClick();
    }

    /** What the phone's server gives at that URL, asked on loopback (same port and path). */
    private static String served(String url) {
        try {
            URL phone = new URL(url);
            HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", phone.getPort(), phone.getFile()).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
