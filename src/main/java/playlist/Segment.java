/*
 * The constructor is package-private, so segments are only created inside this package, as
 * Playlist does.
 */
package playlist;

/** One media segment of a playlist, with its URL as the playlist writes it. */
public class Segment {
    private final String url;

    Segment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
