package app.m3u8;

import android.text.TextUtils;

import app.logging.Logger2;

import com.android.moonvideo.projection.m3u8.ParseException;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import playlist.Playlist;
import playlist.Segment;

public class M3u8UrlUtil {
    public static String appendToDirectory(String playlistURL, String endpoint) {
        String ret = null;
        try {
            URL url = new URL(playlistURL);
            String path = url.getPath();
            // Keeps the path up to its last slash, e.g. "/a/b/list.m3u8" becomes "/a/b", dropping
            // query and fragment.
            if (path.lastIndexOf("/") > -1) {
                // Strip non-directory
                path = path.substring(0, path.lastIndexOf("/"));
                URL uri = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
                ret = uri.toString();
            }
        } catch (MalformedURLException e) {
        }
        // Returns null when the URL is malformed or has no slash in its path.
        if (ret != null)
            return ret + "/" + endpoint;
        else
            return null;
    }

    public static String resolveUrl(String str, String strUrl) {
        String ret = null;
        if (str == null) {
            return null;
        }
        // Any string starting with "http" counts as absolute and is returned unchanged.
        if (str.startsWith("http")) {
            return str;
        }
        // A path starting with "/" keeps only protocol, host and port of the base; malformed bases
        // give null.
        if (str.startsWith("/")) {
            try {
                URL url = new URL(strUrl);
                URL uri = new URL(url.getProtocol(), url.getHost(), url.getPort(), str);
                ret = uri.toString();
            } catch (MalformedURLException e) {
            }
            return ret;
        }
        return appendToDirectory(strUrl, str);
    }

    public static String rewriteSegmentUrls(String path, String content) {
        ByteArrayInputStream is = new ByteArrayInputStream(content.getBytes());
        try {
            Playlist mp = Playlist.parse(is);
            List<Segment> segs = mp.getSegments();
            String[] lines = content.split("\n", -1);
            for (int i = 0; i < segs.size(); i++) {
                String segUrl = segs.get(i).getUrl().toString();
                String resolvedUrl = resolveUrl(segUrl, path);
                // Rewrites only the lines that hold exactly segUrl, so a name inside another
                // segment's name is left alone; a rewritten line is absolute and resolves to
                // itself. A null resolved URL would throw here.
                for (int j = 0; j < lines.length; j++) {
                    if (lines[j].trim().equals(segUrl)) {
                        lines[j] = lines[j].replace(segUrl, resolvedUrl);
                    }
                }
            }
            content = TextUtils.join("\n", lines);
        } catch (ParseException e) {
            // The playlist is parsed before any line is rewritten, so on a parse error the
            // content is returned as it came.
            Logger2.INSTANCE.logError("parseError", e);
        }
        return content;
    }
}
