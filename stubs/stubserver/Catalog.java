package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data behind {@link MoonServer}: stubs/catalog.json read with Gson into plain fields. Part of
 * the stand-in backend written for this project. Every answer of the server is computed from an
 * instance of this class plus the request, so the queries below (by channel, filter values,
 * filtering and sorting) are shared by the endpoints.
 */
public final class Catalog {

    public static final String PROPERTY = "stubserver.catalog";
    public static final String DEFAULT_PATH = "stubs/catalog.json";

    public static final class Channel {
        public String id = "";
        public String name = "";
        public int videoType;
        public int layoutType = 1;
        public String normalIconUrl = "";
        public String selectedIconUrl = "";
    }

    public static final class ChannelGroup {
        public String id = "";
        public String name = "";
        public List<String> subChannelIds = new ArrayList<>();
        public String normalIconUrl = "";
        public String selectedIconUrl = "";
    }

    /** One choice of the "sort" filter row. */
    public static final class Option {
        public String value = "";
        public String name = "";
    }

    /** A "more" filter; its values come from the videos (see {@link #filterValues}). */
    public static final class Filter {
        public String key = "";
        public String name = "";
        public String allName = "";
    }

    public static final class Video {
        public String id = "";
        public String title = "";
        public int videoType;
        public String channelId = "";
        public int year;
        public String area = "";
        public List<String> genres = new ArrayList<>();
        public double rating;
        public long hot;
        public long updateTime;
        public String tip = "";
        public String updateLabel = "";
        public int episodes;
        public int totalEpisodes;
        public int duration;
        public String director = "";
        public List<String> actors = new ArrayList<>();
        public List<String> siteIds = new ArrayList<>();
        public String intro = "";
        public String thumbnail = "";
        public String middleImage = "";
        /** A variety show's seasons, one a year, each of `episodes` issues; empty: one season in `year`. */
        public List<Integer> years = new ArrayList<>();

        /** The values this video has for a filter key ("year", "area", "genre"). */
        public List<String> valuesOf(String key) {
            switch (key) {
                case "year":
                    return year > 0 ? Collections.singletonList(String.valueOf(year)) : Collections.emptyList();
                case "area":
                    return area == null || area.isEmpty() ? Collections.emptyList() : Collections.singletonList(area);
                case "genre":
                    return genres == null ? Collections.emptyList() : genres;
                default:
                    return Collections.emptyList();
            }
        }

        public int ratingInt() {
            return (int) Math.round(rating);
        }
    }

    public static final class Banner {
        public String videoId = "";
        public String imageUrl = "";
        public String title;
        public String intro;
    }

    public static final class BannerAd {
        public String id = "";
        public String title = "";
        public String imageUrl = "";
        public String url = "";
        public int pos;
    }

    public static final class Ads {
        public String appId = "";
        public Map<String, String> posIds = new LinkedHashMap<>();
        public List<BannerAd> bannerAds = new ArrayList<>();
    }

    public List<Channel> channels = new ArrayList<>();
    public List<ChannelGroup> channelGroups = new ArrayList<>();
    public List<Option> sorts = new ArrayList<>();
    public List<Filter> filters = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Ads ads = new Ads();
    public JsonObject appInfo = new JsonObject();
    public JsonObject config = new JsonObject();
    public JsonArray sites = new JsonArray();
    public JsonArray resolutions = new JsonArray();
    public JsonArray profileItems = new JsonArray();
    public JsonArray photos = new JsonArray();
    public JsonArray collections = new JsonArray();
    public JsonObject update = new JsonObject();

    // ---------------------------------------------------------------- loading

    public static Catalog read(File file) throws IOException {
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(r, Catalog.class);
            if (c == null) {
                throw new IOException("empty catalog: " + file);
            }
            c.fillDefaults();
            return c;
        } catch (com.google.gson.JsonParseException e) {
            throw new IOException("bad catalog " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Finds the catalog file: the system property {@value #PROPERTY} if it is set, else
     * {@value #DEFAULT_PATH} under the working directory or one of its parents.
     */
    public static File locate() {
        String prop = System.getProperty(PROPERTY);
        if (prop != null && !prop.trim().isEmpty()) {
            return new File(prop.trim()).getAbsoluteFile();
        }
        File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, DEFAULT_PATH);
            if (f.isFile()) {
                return f;
            }
        }
        return new File(dir, DEFAULT_PATH);
    }

    private void fillDefaults() {
        if (channels == null) channels = new ArrayList<>();
        if (channelGroups == null) channelGroups = new ArrayList<>();
        if (sorts == null) sorts = new ArrayList<>();
        if (filters == null) filters = new ArrayList<>();
        if (videos == null) videos = new ArrayList<>();
        if (banners == null) banners = new ArrayList<>();
        if (ads == null) ads = new Ads();
        if (ads.posIds == null) ads.posIds = new LinkedHashMap<>();
        if (ads.bannerAds == null) ads.bannerAds = new ArrayList<>();
        if (appInfo == null) appInfo = new JsonObject();
        if (config == null) config = new JsonObject();
        if (sites == null) sites = new JsonArray();
        if (resolutions == null) resolutions = new JsonArray();
        if (profileItems == null) profileItems = new JsonArray();
        if (update == null) update = new JsonObject();
        for (Video v : videos) {
            if (v.genres == null) v.genres = new ArrayList<>();
            if (v.actors == null) v.actors = new ArrayList<>();
            if (v.siteIds == null) v.siteIds = new ArrayList<>();
            if (v.totalEpisodes == 0) v.totalEpisodes = v.episodes;
        }
    }

    // ---------------------------------------------------------------- queries

    public Channel channel(String id) {
        for (Channel c : channels) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    public ChannelGroup channelGroup(String id) {
        for (ChannelGroup g : channelGroups) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    public Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) return v;
        }
        return null;
    }

    /** Videos of a channel, or of all sub channels of a channel group, in catalog order. */
    public List<Video> videosOfChannel(String channelId) {
        List<Video> out = new ArrayList<>();
        ChannelGroup g = channelGroup(channelId);
        for (Video v : videos) {
            if (g != null ? g.subChannelIds.contains(v.channelId) : v.channelId.equals(channelId)) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * The distinct values of a filter key among the videos: years newest first, other keys most
     * frequent first (ties in catalog order).
     */
    public List<String> filterValues(List<Video> vs, String key) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Video v : vs) {
            for (String value : v.valuesOf(key)) {
                counts.merge(value, 1, Integer::sum);
            }
        }
        List<String> values = new ArrayList<>(counts.keySet());
        if ("year".equals(key)) {
            // Parsing cannot meet a non-number here, since valuesOf only yields a year when it is
            // above zero.
            values.sort(Comparator.comparing((String s) -> Integer.parseInt(s)).reversed());
        } else {
            List<String> order = new ArrayList<>(values);
            // Counts are negated so that larger counts sort first, and ties keep first-seen order.
            // For example, areas counted as {A:1, B:2, C:2} come out as B, C, A.
            values.sort(Comparator.comparing((String s) -> -counts.get(s)).thenComparing(order::indexOf));
        }
        return values;
    }

    /** Keeps the videos matching every given filter; an empty or missing value means "all". */
    public static List<Video> filter(List<Video> vs, Map<String, String> filterValues) {
        List<Video> out = new ArrayList<>();
        outer:
        for (Video v : vs) {
            for (Map.Entry<String, String> e : filterValues.entrySet()) {
                String want = e.getValue();
                if (want == null || want.isEmpty()) continue;
                // A video with no value for a key fails any non-empty wanted value for that key.
                // An unknown key always fails.
                if (!v.valuesOf(e.getKey()).contains(want)) continue outer;
            }
            out.add(v);
        }
        return out;
    }

    /** Sorts by "hot" (default), "new" (updateTime) or "rating", each descending; ties by id. */
    public static List<Video> sort(List<Video> vs, String sort) {
        List<Video> out = new ArrayList<>(vs);
        Comparator<Video> c;
        switch (sort == null ? "" : sort.toLowerCase(Locale.ROOT)) {
            case "new":
                c = Comparator.comparingLong((Video v) -> v.updateTime).reversed();
                break;
            case "rating":
                c = Comparator.comparingDouble((Video v) -> v.rating).reversed();
                break;
            default:
                c = Comparator.comparingLong((Video v) -> v.hot).reversed();
                break;
        }
        out.sort(c.thenComparing(v -> v.id));
        return out;
    }
}
