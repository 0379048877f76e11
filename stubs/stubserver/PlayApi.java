/*
 * Every entry point turns its path or decoded request into an Episode through episode(), which
 * rejects unknown videos, sites and years and out-of-range numbers. Both analysis steps end in
 * streams(), and every body, like each request's "a", passes through EncrytTool.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Playback's endpoints of the stand-in backend (see {@link MoonApi}), written for this project:
 * the stream resolution of an episode (/video/analysisV2, in one step or, for a site of
 * configType 2, in two: the app fetches the episode's page on the site and posts it back to the
 * next location), the sites' episode pages, and the media the streams name.
 */
final class PlayApi {
    static final String NEXT_PATH = "/video/analysisV2/next";
    static final String MEDIA_HOST = "media.example";
    private static final Pattern EPISODE_ID = Pattern.compile("(\\d+)-([a-z0-9]+)-(?:(\\d{4})-)?(\\d+)");
    private static final Pattern PAGE = Pattern.compile("/play/(\\d+)/(?:(\\d{4})/)?(\\d+)\\.html");
    private static final Pattern MEDIA = Pattern.compile("/(\\d+)/([a-z0-9]+)/(\\d+)/(\\d+)/([a-z]+)(?:/seg(\\d+))?\\.(m3u8|aac|mp4)");
    /** Length of a stream: three HLS segments of four seconds, or an MP4 of the same. */
    static final int SEGMENTS = 3;
    static final double SEGMENT_SECONDS = 4;

    private PlayApi() {
    }

    /** One episode of a video on a site, as the episode ids and URLs name it. */
    static final class Episode {
        final Catalog.Video video;
        final String siteId;
        final int year;
        final int n;

        Episode(Catalog.Video video, String siteId, int year, int n) {
            this.video = video;
            this.siteId = siteId;
            this.year = year;
            this.n = n;
        }

        String id() {
            return video.id + "-" + siteId + "-" + (video.videoType == 2 ? year + "-" : "") + n;
        }
    }

    static Episode episode(Catalog c, String videoId, String siteId, String year, String n) {
        Catalog.Video v = c.video(videoId);
        int number = Integer.parseInt(n);
        int y = year == null ? (v == null ? 0 : DetailApi.years(v).get(0)) : Integer.parseInt(year);
        if (v == null || !v.siteIds.contains(siteId) || number < 1 || number > Math.max(1, v.episodes)
                || !DetailApi.years(v).contains(y)) {
            return null;
        }
        return new Episode(v, siteId, y, number);
    }

    /**
     * The app's request "a" (episodeId, url, configType, resolution...) decoded: an episode of a
     * working site (status other than 0) is answered {b: streams}, or for configType 2 {b: the
     * page to fetch and where to post it}; anything else is answered with a code and no b.
     */
    static MoonApi.Response analyze(Catalog c, MoonApi.Request r) {
        JsonObject a = decode(r.param("a", ""));
        Matcher m = EPISODE_ID.matcher(MoonApi.str(a, "episodeId"));
        Episode e = m.matches() ? episode(c, m.group(1), m.group(2), m.group(3), m.group(4)) : null;
        JsonObject site = e == null ? null : site(c, e.siteId);
        if (site == null || (site.has("status") && site.get("status").getAsInt() == 0)) {
            return failure("no stream for " + MoonApi.str(a, "episodeId"));
        }
        String resolution = MoonApi.str(a, "resolution");
        if (a.has("configType") && a.get("configType").getAsInt() == 2) {
            JsonObject session = new JsonObject();
            session.addProperty("episodeId", e.id());
            session.addProperty("resolution", resolution);
            JsonObject request = new JsonObject();
            request.addProperty("url", MoonApi.str(a, "url"));
            request.addProperty("httpMethod", "GET");
            request.add("httpHeaders", MoonApi.stringMap(playConfig(site), "headers"));
            JsonObject server = new JsonObject();
            server.addProperty("nextLocation", "http://v.video-api.example" + NEXT_PATH);
            server.addProperty("sessionData", EncrytTool.encode(session.toString()));
            JsonObject body = new JsonObject();
            body.addProperty("opcode", 1);
            body.addProperty("messageType", 1);
            body.addProperty("messageId", "1");
            body.addProperty("sessionId", Integer.toHexString(e.id().hashCode()));
            body.add("request", request);
            body.add("server", server);
            return answer(body);
        }
        return streams(c, e, site, resolution);
    }

    /**
     * The second step: the posted response to the page request must be the episode's page (status
     * 200, its media id in the body); then the streams are answered as in one step.
     */
    static MoonApi.Response next(Catalog c, MoonApi.Request r) {
        JsonObject a = decode(r.param("a", ""));
        JsonObject session = decode(MoonApi.str(a, "sessionData"));
        Matcher m = EPISODE_ID.matcher(MoonApi.str(session, "episodeId"));
        Episode e = m.matches() ? episode(c, m.group(1), m.group(2), m.group(3), m.group(4)) : null;
        JsonObject response = a.has("response") && a.get("response").isJsonObject() ? a.getAsJsonObject("response") : new JsonObject();
        String page = new String(Base64.getDecoder().decode(MoonApi.str(response, "httpBody")), StandardCharsets.UTF_8);
        if (e == null || !"200".equals(MoonApi.str(response, "httpStatusCode"))
                || !page.contains("data-media=\"" + e.id() + "\"")) {
            return failure("the page did not name the episode");
        }
        return streams(c, e, site(c, e.siteId), MoonApi.str(session, "resolution"));
    }

    /**
     * {b: {urls:[one stream in the resolution asked for, else the first], resolutions}}: an HLS
     * playlist for a site of sourceType 1, an MP4 otherwise, both on media.example.
     */
    static MoonApi.Response streams(Catalog c, Episode e, JsonObject site, String resolution) {
        JsonObject chosen = null;
        for (JsonElement res : c.resolutions) {
            if (chosen == null || MoonApi.str(res.getAsJsonObject(), "value").equals(resolution)) {
                chosen = res.getAsJsonObject();
            }
            if (MoonApi.str(chosen, "value").equals(resolution)) break;
        }
        int sourceType = playConfig(site).has("sourceType") ? playConfig(site).get("sourceType").getAsInt() : 1;
        boolean hls = sourceType == 1;
        String url = "http://" + MEDIA_HOST + "/" + e.video.id + "/" + e.siteId + "/" + e.year + "/" + e.n + "/"
                + MoonApi.str(chosen, "value") + (hls ? ".m3u8" : ".mp4");
        JsonObject item = new JsonObject();
        item.addProperty("url", url);
        item.addProperty("format", hls ? "m3u8" : "mp4");
        item.add("resolution", chosen);
        item.addProperty("duration", (long) (SEGMENTS * SEGMENT_SECONDS * 1000));
        item.addProperty("totalSize", hls ? 0 : MediaFiles.mp4(SEGMENTS * SEGMENT_SECONDS).length);
        item.addProperty("sourceType", sourceType);
        item.add("requestHeaders", MoonApi.stringMap(playConfig(site), "headers"));
        item.add("segRequestHeaders", new JsonObject());
        JsonArray urls = new JsonArray();
        urls.add(item);
        JsonObject body = new JsonObject();
        body.add("urls", urls);
        body.add("resolutions", c.resolutions);
        body.addProperty("opcode", 0);
        // The site's source type; conduct 1 (the streams' priority) when the phone must relay an
        // HLS playlist to a TV, as it does when the site asks for request headers a TV won't send.
        body.addProperty("sourceType", sourceType);
        body.addProperty("conduct", hls && MoonApi.stringMap(playConfig(site), "headers").size() > 0 ? 1 : 0);
        return answer(body);
    }

    /** An episode's page on its site: http://&lt;siteId&gt;.site.example/play/&lt;videoId&gt;/[&lt;year&gt;/]&lt;n&gt;.html. */
    static MoonApi.Response page(Catalog c, MoonApi.Request r) {
        String siteId = r.host.substring(0, r.host.indexOf('.'));
        Matcher m = PAGE.matcher(r.path);
        Episode e = m.matches() ? episode(c, m.group(1), siteId, m.group(2), m.group(3)) : null;
        if (e == null) {
            return new MoonApi.Response(404, "text/html; charset=utf-8", "<html><body>404</body></html>");
        }
        return new MoonApi.Response(200, "text/html; charset=utf-8", "<html><head><title>" + e.video.title
                + "</title></head><body><div id=\"player\" data-media=\"" + e.id() + "\"></div></body></html>");
    }

    /**
     * The media of a stream: &lt;path&gt;.m3u8 a playlist of SEGMENTS packed-audio segments
     * &lt;path&gt;/seg&lt;i&gt;.aac, or &lt;path&gt;.mp4 one file; 404 for an episode the catalog lacks.
     */
    static MoonApi.Response media(Catalog c, MoonApi.Request r) {
        Matcher m = MEDIA.matcher(r.path);
        if (!m.matches() || episode(c, m.group(1), m.group(2), m.group(3), m.group(4)) == null) {
            return new MoonApi.Response(404, "text/plain", "no such media");
        }
        switch (m.group(7)) {
            case "m3u8":
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                        .append((int) Math.ceil(SEGMENT_SECONDS)).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < SEGMENTS; i++) {
                    list.append("#EXTINF:").append(SEGMENT_SECONDS).append(",\n")
                            .append(m.group(5)).append("/seg").append(i).append(".aac\n");
                }
                list.append("#EXT-X-ENDLIST\n");
                return new MoonApi.Response(200, "application/vnd.apple.mpegurl", list.toString());
            case "aac":
                return new MoonApi.Response(200, "audio/aac", MediaFiles.packedAudio(Integer.parseInt(m.group(6)), SEGMENT_SECONDS));
            default:
                return new MoonApi.Response(200, "video/mp4", MediaFiles.mp4(SEGMENTS * SEGMENT_SECONDS));
        }
    }

    static JsonObject site(Catalog c, String id) {
        for (JsonElement s : c.sites) {
            if (s.isJsonObject() && id.equals(MoonApi.str(s.getAsJsonObject(), "id"))) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject playConfig(JsonObject site) {
        JsonArray configs = site.has("playConfigs") ? site.getAsJsonArray("playConfigs") : new JsonArray();
        return configs.size() > 0 ? configs.get(0).getAsJsonObject() : new JsonObject();
    }

    static JsonObject decode(String encoded) {
        try {
            JsonElement e = new JsonParser().parse(EncrytTool.decode(encoded));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    static MoonApi.Response answer(JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("b", EncrytTool.encode(body.toString()));
        return MoonApi.Response.json(200, o);
    }

    static MoonApi.Response failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 51111);
        o.addProperty("message", message);
        return MoonApi.Response.json(200, o);
    }
}
