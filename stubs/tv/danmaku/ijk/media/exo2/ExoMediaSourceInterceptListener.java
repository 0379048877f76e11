// Stand-in for GSYVideoPlayer's exo2 module (not served), written for this project: the hook by
// which the app builds the ExoPlayer media sources itself.
package tv.danmaku.ijk.media.exo2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.util.Map;

public interface ExoMediaSourceInterceptListener {
    /** The media source for a URL, or null for the default one. */
    MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir);

    /** The HTTP data source factory to load with, or null for the default one. */
    DataSource.Factory getHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener,
                                                int connectTimeoutMillis, int readTimeoutMillis,
                                                Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects);
}
