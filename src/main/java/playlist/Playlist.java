/*
 * parse hands the whole stream to ExoPlayer's HLS parser and copies out each media segment's URL
 * in playlist order. Anything other than a media playlist leaves the list empty rather than
 * failing.
 */
package playlist;

import android.net.Uri;

import com.android.moonvideo.projection.m3u8.ParseException;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** An HLS playlist, read by ExoPlayer's parser; a multivariant playlist has no segments. */
public class Playlist {
    private final List<Segment> segments = new ArrayList<>();

    public static Playlist parse(InputStream is) throws ParseException {
        Playlist playlist = new Playlist();
        try {
            // Uri.EMPTY is the base URI. Malformed input surfaces from the parser as an
            // IOException and is rethrown below as ParseException.
            HlsPlaylist parsed = new HlsPlaylistParser().parse(Uri.EMPTY, is);
            if (parsed instanceof HlsMediaPlaylist) {
                for (HlsMediaPlaylist.Segment segment : ((HlsMediaPlaylist) parsed).segments) {
                    playlist.segments.add(new Segment(segment.url));
                }
            }
        } catch (IOException e) {
            throw new ParseException(e);
        }
        return playlist;
    }

    public List<Segment> getSegments() {
        // Returns the live list, not a copy, so a caller that changes it changes the playlist.
        return segments;
    }
}
