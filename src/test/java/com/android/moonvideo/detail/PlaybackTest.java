/*
 * Checks that a detail page turns an episode into a stream the ExoPlayer-backed player plays. It
 * covers resolution through the server, switching episode, source, definition and speed, the
 * resolve error state, downloads, the mobile-data prompt on resume, and the standalone play page.
 * The playing helper is the common check: the current GSY player must be in the playing state, and
 * the ExoPlayer's current media item must end with the expected path. That ExoPlayer is reached
 * through ProjectionManager's player, so exo and playingUrl see whichever player the app last
 * placed there.
 */
package com.android.moonvideo.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.view.VideoDetailActivity;
import com.android.moonvideo.detail.view.VideoPlayActivity;
import com.android.moonvideo.detail.view.fragments.EpisodesFragment;
import com.android.moonvideo.detail.view.player.GSYVideoPlayerLayout;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jaiscool.mvideo.R;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import player.Exo2PlayerManager;
import player.ProjectionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback: sources, stream resolution, the player, definition and speed; the play page. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {

    @Test
    public void anEpisodeIsResolvedThroughTheServerAndPlayed() throws Exception {
        // Clearing the log first lets the order of this video's resolution requests be checked
        // from their start.
        server.clearRequests();
        VideoDetailActivity detail = DetailTest.openDetail("20002", 1);
        assertTrue(Phone.waitFor(() -> playing(detail, "/20002/youku/2022/1/sd.m3u8"), 15000));
        // Once the sd playlist plays, the state machine has stopped at STATE_ANALYZE_VIDEO_INFO.
        assertEquals(DetailStateMachine.STATE_ANALYZE_VIDEO_INFO, (int) detail.viewModel.getStatusCodeLiveData().getValue());
        // The youku site resolves in two steps: the app fetches the episode's page and posts it back.
        List<String> steps = server.requests().stream().filter(p -> p.startsWith("/video/analysisV2")
                || p.startsWith("/play/") || p.startsWith("/20002/")).collect(Collectors.toList());
        // After filtering to resolution, page and stream paths, the first four requests must match
        // this exact order.
        assertEquals(Arrays.asList("/video/analysisV2", "/play/20002/1.html", "/video/analysisV2/next",
                "/20002/youku/2022/1/sd.m3u8"), steps.subList(0, 4));
        // The player's interstitial ad (type 4) was asked for; its SDK stand-in has none to show.
        assertTrue(server.requestLines().stream().anyMatch(l -> l.contains("/video/ad?adType=4")));

        EpisodesFragment episodes = DetailTest.fragment(detail, EpisodesFragment.class);
        // Row 2 of the episode grid is episode 3, whose stream path ends in /3/sd.m3u8.
        episodes.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_episode).performClick();
        assertTrue(Phone.waitFor(() -> playing(detail, "/20002/youku/2022/3/sd.m3u8"), 15000));
    }

    @Test
    public void anotherSourceGivesThePlayerItsStream() throws Exception {
        VideoDetailActivity detail = DetailTest.openDetail("20004", 1);
        assertTrue(Phone.waitFor(() -> playing(detail, "/20004/qq/2021/1/sd.m3u8"), 15000));

        // Switching source resolves episode 1 again from the other site, here as an mp4 instead of
        // an m3u8, and the view model's site follows the pick.
        siteButton(detail, "mgtv").performClick();
        assertTrue(Phone.waitFor(() -> playing(detail, "/20004/mgtv/2021/1/sd.mp4"), 15000));
        assertEquals("mgtv", detail.viewModel.getSite().id);
    }

    @Test
    public void aSourceThatCannotBeResolvedShowsTheErrorState() throws Exception {
        VideoDetailActivity detail = DetailTest.openDetail("20001", 1);
        assertTrue(Phone.waitFor(() -> playing(detail, "/20001/qq/2023/1/sd.m3u8"), 15000));

        // This video cannot be resolved from that site, so the error layout shows with its retry
        // text and download stays disabled.
        siteButton(detail, "letv").performClick();
        assertTrue(Phone.waitFor(() -> detail.viewModel.getStatusCodeLiveData().getValue() == DetailStateMachine.STATE_ANALYZE_ERROR, 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_analyze_error).getVisibility());
        assertTrue(Phone.visibleTexts(detail).containsAll(Arrays.asList("视频解析失败", "重新解析")));
        assertFalse(detail.findViewById(R.id.iv_download).isEnabled());
    }

    @Test
    public void anotherDefinitionIsResolvedAndPlayed() throws Exception {
        VideoDetailActivity detail = DetailTest.openDetail("20002", 1);
        assertTrue(Phone.waitFor(() -> playing(detail, "/20002/youku/2022/1/sd.m3u8"), 15000));
        GSYVideoPlayerLayout player = detail.detailLayout.playerContainer.videoPlayer;

        // Row 1 of the player's own definition list leads to the hd playlist, and the button then
        // shows that definition's label.
        player.definitionButton.performClick();
        assertTrue(Phone.waitFor(() -> player.definitionLayout.definitionList.findViewHolderForAdapterPosition(1) != null, 2000));
        player.definitionLayout.definitionList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Phone.waitFor(() -> playing(detail, "/20002/youku/2022/1/hd.m3u8"), 15000));
        assertEquals("高清", player.definitionButton.getText().toString());
    }

    @Test
    public void aMovieDownloadsAnotherDefinitionOnceAndLaterDefinitionsStartNone() throws Exception {
        // Video type 0 is a movie; download is enabled only once a stream has been resolved.
        VideoDetailActivity detail = DetailTest.openDetail("10001", 0);
        assertTrue(Phone.waitFor(() -> playing(detail, "/10001/qq/2023/1/sd.m3u8"), 15000));
        View download = detail.findViewById(R.id.iv_download);
        assertTrue(Phone.waitFor(download::isEnabled, 15000));

        // 高清 is not loaded yet: it is resolved first, then downloaded (on mobile data, once asked).
        download.performClick();
        // Row 1 of the download dialog's list is a definition that has not been resolved yet.
        pick(Phone.dialog().findViewById(R.id.definitionList), 1);
        // The continue button belongs to a second dialog, the mobile-data prompt; the wait covers
        // the definition being resolved first.
        assertTrue(Phone.waitFor(() -> Phone.dialog().findViewById(R.id.button_continue) != null && Phone.dialog().isShowing(), 10000));
        Dialog asked = Phone.dialog();
        asked.findViewById(R.id.button_continue).performClick();
        // The download tracker must hold exactly one download; waitForWithServices is used because
        // the download runs in a service.
        assertTrue(Phone.waitForWithServices(() -> MoonVideoApp.instance.getDownloadTracker().downloads.size() == 1, 10000));

        GSYVideoPlayerLayout player = detail.detailLayout.playerContainer.videoPlayer;
        player.definitionButton.performClick();
        // Picking row 2 in the player switches to the shd playlist.
        pick(player.definitionLayout.definitionList, 2);
        assertTrue(Phone.waitFor(() -> detail.viewModel.urlItems.urls.get(0).url.endsWith("/shd.m3u8"), 15000));
        // The latest dialog is still the closed prompt, so this switch opened no new dialog and
        // started no second download, and the download_not_null toast never showed.
        assertTrue(asked == Phone.dialog() && !asked.isShowing());
        assertFalse(ShadowToast.showedToast(detail.getString(R.string.download_not_null)));
    }

    private static void pick(RecyclerView list, int position) throws InterruptedException {
        // Rows may be laid out only after the list appears, hence up to 2 seconds of polling
        // before the click.
        assertTrue(Phone.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void anotherSpeedIsWhatThePlayerPlaysAt() throws Exception {
        VideoDetailActivity detail = DetailTest.openDetail("20002", 1);
        assertTrue(Phone.waitFor(() -> playing(detail, ".m3u8"), 15000));
        GSYVideoPlayerLayout player = detail.detailLayout.playerContainer.videoPlayer;

        player.speedButton.performClick();
        // The speed panel opens as soon as the button is clicked, with no wait.
        assertEquals(View.VISIBLE, player.speedLayout.getVisibility());
        assertTrue(Phone.waitFor(() -> player.speedLayout.speedListView.findViewHolderForAdapterPosition(1) != null, 2000));
        player.speedLayout.speedListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of the speed list sets ExoPlayer's playback speed to 2.0, which the button shows
        // as 2.0X.
        assertEquals(2.0f, exo().getPlaybackParameters().speed, 0.001);
        assertEquals("2.0X", player.speedButton.getText().toString());
    }

    @Test
    public void resumingOnMobileDataAsksBeforePlayingOn() throws Exception {
        // The activity is built with an ActivityController from the intent that ARouter started,
        // so the test can pause and resume it.
        ARouter.getInstance().build("/moon/detail").withString("videoId", "20002").withInt("videoType", 1).navigation();
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(Phone.app()).getNextStartedActivity()).setup();
        VideoDetailActivity detail = screen.get();
        assertTrue(Phone.waitFor(() -> playing(detail, ".m3u8"), 15000));
        ConnectivityManager network = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once playback has begun, the active network is switched to a connected mobile network.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Resuming on mobile data leaves the player paused and shows the play prompt with its
        // title.
        screen.pause().resume();
        GSYBaseVideoPlayer player = detail.detailLayout.playerContainer.videoPlayer.getCurrentPlayer();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(Phone.dialog().isShowing());
        assertEquals(detail.getString(R.string.dlg_title_play), ((TextView) Phone.dialog().findViewById(R.id.tv_dialog_title)).getText());
        // Continue must bring playback back within 2 seconds.
        Phone.dialog().findViewById(R.id.button_continue).performClick();
        assertTrue(Phone.waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 2000));
    }

    @Test
    public void thePlayPagePlaysTheUrlItIsGiven() throws Exception {
        String url = "http://media.example/10001/qq/2023/1/hd.m3u8";
        // The play page receives the stream URL and the title as route extras and plays that URL
        // as given.
        ARouter.getInstance().build("/moon/videoplay").withString("url", url).withString("videoTitle", "星海迷航").navigation();
        VideoPlayActivity page = (VideoPlayActivity) Phone.followNext();

        GSYVideoPlayerLayout player = (GSYVideoPlayerLayout) page.findViewById(R.id.full_id);
        assertTrue(Phone.waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 15000));
        assertEquals(url, playingUrl());
        assertEquals("星海迷航", player.getTitleTextView().getText().toString());
    }

    private static boolean playing(VideoDetailActivity detail, String streamEnd) {
        GSYBaseVideoPlayer player = detail.detailLayout.playerContainer.videoPlayer.getCurrentPlayer();
        // Requiring both the state and the suffix means a wait after a switch passes only once the
        // new stream is the one playing.
        return player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING && playingUrl().endsWith(streamEnd);
    }

    private static SimpleExoPlayer exo() {
        // Returns null when ProjectionManager holds no player; otherwise the inner ExoPlayer of
        // the Exo2PlayerManager.
        Exo2PlayerManager manager = (Exo2PlayerManager) ProjectionManager.getInstance().getPlayer();
        return manager == null ? null : manager.player.player;
    }

    private static String playingUrl() {
        SimpleExoPlayer exo = exo();
        MediaItem item = exo == null ? null : exo.getCurrentMediaItem();
        // With no player or no media item the result is empty, so playing returns false for any
        // nonempty suffix.
        return item == null ? "" : item.playbackProperties.uri.toString();
    }

    private static RadioButton siteButton(VideoDetailActivity detail, String siteId) {
        RadioGroup sites = detail.detailLayout.extendLayout.siteInfoLayout.filterGroup;
        for (int i = 0; i < sites.getChildCount(); i++) {
            // Each radio button carries its SiteInfo as its tag; the method returns null when no
            // button has that id.
            if (siteId.equals(((SiteInfo) sites.getChildAt(i).getTag()).id)) {
                return (RadioButton) sites.getChildAt(i);
            }
        }
        return null;
    }
}
