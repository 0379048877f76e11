// Stand-in for GSYVideoPlayer's exo2 module (not served), written for this project: builds the
// ExoPlayer 2.14.2 media source for a URL, through the app's intercept listener when one is set.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.util.Map;

public class ExoSourceManager {
    private static ExoMediaSourceInterceptListener sInterceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        sInterceptListener = listener;
    }

    /**
     * The listener's source for the URL if it gives one; otherwise one of the URL's type (HLS,
     * DASH, SmoothStreaming or a plain file) loaded over HTTP with the given headers.
     */
    public static MediaSource getMediaSource(Context context, String url, Map<String, String> headers,
                                             boolean preview, boolean cache, boolean looping, File cacheDir) {
        ExoMediaSourceInterceptListener listener = sInterceptListener;
        if (listener != null) {
            MediaSource source = listener.getMediaSource(url, preview, cache, looping, cacheDir);
            if (source != null) {
                return source;
            }
        }
        // Without a factory from the listener, this stub loads straight over HTTP, and the cache
        // flag and cacheDir reach only the listener. GSYVideoPlayer's ExoSourceManager reads
        // through a disk cache when cache is set.
        DataSource.Factory http = null;
        if (listener != null) {
            http = listener.getHttpDataSourceFactory(null, null, 8000, 8000, headers, true);
        }
        if (http == null) {
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
            if (headers != null) {
                factory.setDefaultRequestProperties(headers);
            }
            http = factory;
        }
        return new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, http))
                .createMediaSource(MediaItem.fromUri(url));
    }
}
