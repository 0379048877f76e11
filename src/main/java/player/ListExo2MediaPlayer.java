/*
 * setDataSources wraps every URL in one ConcatenatingMediaSource, so the list plays in order as a
 * single timeline, with the same headers and cache choice for each URL. It only stores the result
 * in mediaSource and starts nothing itself; looping is read at the moment the list is built.
 */
package player;

import android.content.Context;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;

import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.ExoSourceManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * The ExoPlayer media player of {@link Exo2PlayerManager}: it plays a list of URLs one after
 * another, each built by ExoSourceManager (so through the app's intercept listener).
 */
public class ListExo2MediaPlayer extends IjkExo2MediaPlayer {

    public ListExo2MediaPlayer(Context context) {
        super(context);
    }

    public void setDataSources(List<String> urls, Map<String, String> headers, boolean cache) {
        ConcatenatingMediaSource sources = new ConcatenatingMediaSource();
        for (String url : urls) {
            sources.addMediaSource(ExoSourceManager.getMediaSource(context, url, headers, false, cache, looping, null));
        }
        mediaSource = sources;
    }
}
