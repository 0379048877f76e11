/*
 * Answers the app's HTTP calls from a Catalog supplier. handle() routes first by host (img.,
 * *.site.example, PlayApi.MEDIA_HOST), then by exact path through the routes map, then by the path
 * of the catalog update's apkUrl, and otherwise returns a JSON 404. It fetches the catalog again
 * on every request, so a change to the catalog shows up on the next call. Handlers build Gson
 * trees and fill in defaults where catalog fields are missing. The list endpoints share the same
 * page-times-pageSize slicing and the hot-first order from Catalog.sort.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.innodaddy.android.lib.common.tool.EncrytTool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The endpoints of the stand-in backend (see {@link MoonServer}), written for this project. Each
 * answer is computed from the {@link Catalog} and the request; the JSON shapes follow the app's
 * hand-written readers (AppInfo.read, ChannelItem.parseFromJson, SiteInfoList.parseFromJson, ...).
 * Common query parameters the app adds to every call (apuid, version, plat, ...) are ignored.
 */
public final class MoonApi {

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String rawQuery;
        /** Query parameters, then form or JSON body fields (a body field wins). */
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        public Request(String method, String host, String path, String rawQuery,
                       Map<String, String> params, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery;
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;
        /** The body as bytes (media, images); the text body as UTF-8 when not given. */
        public final byte[] bytes;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = body.getBytes(StandardCharsets.UTF_8);
        }

        public Response(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = "";
            this.bytes = bytes;
        }

        static Response json(int status, JsonElement e) {
            return new Response(status, "application/json; charset=utf-8", GSON.toJson(e));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Path of a ping that the server uses to warm itself up; it is not logged. */
    public static final String PING_PATH = "/__stubserver/ping";

    private final java.util.function.Supplier<Catalog> catalog;
    private final Map<String, Function<Request, Response>> routes = new LinkedHashMap<>();

    public MoonApi(java.util.function.Supplier<Catalog> catalog) {
        this.catalog = catalog;
        routes.put(PING_PATH, r -> new Response(200, "text/plain; charset=utf-8", "ok"));
        routes.put("/video/appinfo", this::appInfo);
        routes.put("/video/conf", this::appConfig);
        routes.put("/video/ad", this::ad);
        routes.put("/video/adReport", r -> Response.json(200, new JsonObject()));
        routes.put("/list/bravo", this::banners);
        routes.put("/list/hot", this::hotChannels);
        routes.put("/video/channels", this::channels);
        routes.put("/list/video", this::videoList);
        routes.put("/video/profile", this::profile);
        routes.put("/video/site/siteInfo", this::siteInfo);
        routes.put("/video/installV2", this::install);
        routes.put("/search/listKeywords", this::hotWords);
        routes.put("/search/autoHint", this::autoHint);
        routes.put("/search/video", this::searchVideo);
        routes.put("/photos", this::photos);
        routes.put("/photos/random", this::randomPhoto);
        routes.put("/collections/featured", this::featuredCollections);
        routes.put("/review/hot", this::hotVideos);
        String[] detailTypes = {"movie", "tvplay", "tvshow", "comic"};
        for (int t = 0; t < detailTypes.length; t++) {
            int videoType = t;
            routes.put("/detail/" + detailTypes[t], r -> DetailApi.detail(catalog.get(), r, videoType));
        }
        routes.put("/relative/video", r -> DetailApi.related(catalog.get(), r));
        routes.put("/video/analysisV2", r -> PlayApi.analyze(catalog.get(), r));
        routes.put(PlayApi.NEXT_PATH, r -> PlayApi.next(catalog.get(), r));
    }

    public Response handle(Request r) {
        if (r.host.startsWith("img.")) {
            return DetailApi.image(r.path);
        }
        if (r.host.endsWith(".site.example")) {
            return PlayApi.page(catalog.get(), r);
        }
        if (r.host.equals(PlayApi.MEDIA_HOST)) {
            return PlayApi.media(catalog.get(), r);
        }
        Function<Request, Response> f = routes.get(r.path);
        if (f == null && r.path.equals(java.net.URI.create(str(catalog.get().update, "apkUrl")).getPath())) {
            f = this::updateApk;
        }
        if (f == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 404);
            o.addProperty("message", "stubserver: no answer for " + r.path);
            return Response.json(404, o);
        }
        return f.apply(r);
    }

    public List<String> paths() {
        return new ArrayList<>(routes.keySet());
    }

    // ---------------------------------------------------------------- the update's apk

    /**
     * The catalog's update as an apk: a zip of version.txt (its version) and classes.dex, apkSize
     * bytes that follow from the version, so each download of one version is the same file.
     */
    Response updateApk(Request r) {
        // A real Android package holds a manifest, a signature and compiled Dalvik code. This zip
        // has none of them: classes.dex is only seeded random bytes. The package installer would
        // therefore reject the file, and only its size and its version.txt carry meaning.
        JsonObject update = catalog.get().update;
        String version = str(update, "version");
        int size = update.has("apkSize") ? update.get("apkSize").getAsInt() : 0;
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
            zip.setLevel(java.util.zip.Deflater.NO_COMPRESSION);
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            java.util.Random bytes = new java.util.Random(version.hashCode());
            byte[] dex = new byte[size];
            bytes.nextBytes(dex);
            zip.write(dex);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return new Response(200, "application/vnd.android.package-archive", apk.toByteArray());
    }

    // ---------------------------------------------------------------- /video/appinfo

    /** AppInfo (AppInfo.read / ShareInfo.parse): the catalog's appInfo with rsk decided here. */
    Response appInfo(Request r) {
        Catalog c = catalog.get();
        JsonObject o = new JsonObject();
        JsonObject src = c.appInfo;
        for (String key : new String[]{"app_id", "appMessage", "appRecommendHomePage", "appRecommendSettingPage",
                "appStoreUrl", "helpVideoUrl", "version", "prom", "promote", "rUrl", "recommendIds", "st"}) {
            if (src.has(key) && !src.get(key).isJsonNull()) {
                o.add(key, src.get(key));
            }
        }
        String rec = o.has("recommendIds") ? o.get("recommendIds").getAsString() : "";
        if (rec.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Catalog.Video v : Catalog.sort(c.videos, "rating")) {
                if (ids.size() == 3) break;
                ids.add(v.id);
            }
            o.addProperty("recommendIds", String.join(",", ids));
        }
        boolean review = Boolean.getBoolean("stubserver.review");
        o.addProperty("rsk", review ? 0 : 1);
        JsonObject share = new JsonObject();
        JsonObject s = src.has("shareInfo") && src.get("shareInfo").isJsonObject()
                ? src.getAsJsonObject("shareInfo") : new JsonObject();
        share.addProperty("content", str(s, "content"));
        share.addProperty("notice", str(s, "notice"));
        share.addProperty("p", str(s, "p"));
        share.addProperty("shareType", s.has("shareType") ? s.get("shareType").getAsInt() : 0);
        share.addProperty("title", str(s, "title"));
        share.addProperty("url", str(s, "url"));
        o.add("shareInfo", share);
        return Response.json(200, o);
    }

    // ---------------------------------------------------------------- /video/conf

    /** ResponseModel&lt;MoonAppConfigBean&gt;: {code, dataType, message, timestamp, collection, data}. */
    Response appConfig(Request r) {
        Catalog c = catalog.get();
        JsonObject src = c.config;
        JsonObject data = new JsonObject();
        data.addProperty("bugly", str(src, "bugly"));
        JsonArray domains = new JsonArray();
        if (src.has("domains") && src.get("domains").isJsonArray()) {
            for (JsonElement e : src.getAsJsonArray("domains")) domains.add(e.getAsString());
        }
        data.add("domains", domains);
        JsonObject lebo = src.has("lebo") && src.get("lebo").isJsonObject() ? src.getAsJsonObject("lebo") : new JsonObject();
        JsonObject leboOut = new JsonObject();
        leboOut.addProperty("appId", str(lebo, "appId"));
        leboOut.addProperty("appSecret", str(lebo, "appSecret"));
        data.add("lebo", leboOut);
        data.addProperty("umeng", str(src, "umeng"));
        data.addProperty("amap", str(src, "amap"));
        JsonObject mob = src.has("mob") && src.get("mob").isJsonObject() ? src.getAsJsonObject("mob") : new JsonObject();
        JsonObject mobOut = new JsonObject();
        mobOut.addProperty("appKey", str(mob, "appKey"));
        mobOut.addProperty("appSecret", str(mob, "appSecret"));
        data.add("mob", mobOut);
        return Response.json(200, envelope(0, "ok", "object", false, data));
    }

    // ---------------------------------------------------------------- /video/ad

    /**
     * AdInfo: {placement:{type,status,appId,posId,position}, source:4, noRender, integrateType:4,
     * handlers:{"1":[{url}],"2":[..],"3":[..]}, ads:[{id,title,imageUrl,url,pos}]}. Only adType 1
     * (home carousel) has ads: the catalog's bannerAds.
     */
    Response ad(Request r) {
        Catalog c = catalog.get();
        int adType = r.intParam("adType", -1);
        int position = r.intParam("position", 0);
        JsonObject placement = new JsonObject();
        placement.addProperty("type", adType);
        placement.addProperty("status", 1);
        placement.addProperty("appId", c.ads.appId);
        String posId = c.ads.posIds.get(String.valueOf(adType));
        placement.addProperty("posId", posId != null ? posId : "pos-" + adType);
        placement.addProperty("position", position);

        JsonObject o = new JsonObject();
        o.add("placement", placement);
        o.addProperty("source", 4);
        o.addProperty("noRender", r.param("noRender", ""));
        o.addProperty("integrateType", 4);
        JsonObject handlers = new JsonObject();
        for (int e = 1; e <= 3; e++) {
            JsonArray list = new JsonArray();
            JsonObject h = new JsonObject();
            h.addProperty("url", "http://v.video-host.example/video/adReport?e=" + e + "&adType=" + adType);
            list.add(h);
            handlers.add(String.valueOf(e), list);
        }
        o.add("handlers", handlers);
        JsonArray ads = new JsonArray();
        if (adType == 1) {
            for (Catalog.BannerAd a : c.ads.bannerAds) {
                JsonObject ad = new JsonObject();
                ad.addProperty("id", a.id);
                ad.addProperty("title", a.title);
                ad.addProperty("imageUrl", a.imageUrl);
                ad.addProperty("url", a.url);
                ad.addProperty("pos", a.pos);
                ads.add(ad);
            }
        }
        o.add("ads", ads);
        return Response.json(200, o);
    }

    // ---------------------------------------------------------------- /list/bravo

    /**
     * BannerItemList: a bare array of FocusItem objects
     * {videoId, videoType, title, imageUrl, iphoneImageUrl, intro}; title, videoType and intro
     * default to the video's.
     */
    Response banners(Request r) {
        Catalog c = catalog.get();
        JsonArray arr = new JsonArray();
        for (Catalog.Banner b : c.banners) {
            Catalog.Video v = c.video(b.videoId);
            JsonObject o = new JsonObject();
            o.addProperty("videoId", b.videoId);
            int type = v != null ? v.videoType : 0;
            o.addProperty("videoType", type);
            o.addProperty("title", b.title != null ? b.title : v != null ? v.title : "");
            o.addProperty("imageUrl", b.imageUrl);
            o.addProperty("iphoneImageUrl", b.imageUrl);
            o.addProperty("intro", b.intro != null ? b.intro : v != null ? v.intro : "");
            arr.add(o);
        }
        return Response.json(200, arr);
    }

    // ---------------------------------------------------------------- /list/hot

    /**
     * ChannelItemList: a bare array, one row per catalog channel:
     * {columnName, jumpChannelId, layoutType, videoType, channelFilter:{key,name,value},
     * resources:[ResourceItem]} with the channel's pageSize (default 6) hottest videos.
     */
    Response hotChannels(Request r) {
        Catalog c = catalog.get();
        int pageSize = Math.max(0, r.intParam("pageSize", 6));
        JsonArray rows = new JsonArray();
        for (Catalog.Channel ch : c.channels) {
            JsonObject row = new JsonObject();
            row.addProperty("columnName", ch.name);
            row.addProperty("jumpChannelId", toInt(ch.id));
            row.addProperty("layoutType", ch.layoutType);
            row.addProperty("videoType", ch.videoType);
            row.add("channelFilter", sortFilter(c, "hot"));
            JsonArray res = new JsonArray();
            for (Catalog.Video v : Catalog.sort(c.videosOfChannel(ch.id), "hot")) {
                if (res.size() >= pageSize) break;
                res.add(resourceItem(v));
            }
            row.add("resources", res);
            rows.add(row);
        }
        return Response.json(200, rows);
    }

    // ---------------------------------------------------------------- /video/profile

    /**
     * ProfileItemList: a bare array of ProfileItem objects {id, name, normalIconUrl,
     * selectedIconUrl}, the catalog's profileItems in order; an item without icon URLs gets
     * http://img.example/icon/profile_&lt;id&gt;_{normal,selected}.png. Every item is sent: which
     * ones the app shows is up to the app (it drops some ids).
     */
    Response profile(Request r) {
        Catalog c = catalog.get();
        JsonArray arr = new JsonArray();
        for (JsonElement e : c.profileItems) {
            if (!e.isJsonObject()) continue;
            JsonObject in = e.getAsJsonObject();
            String id = str(in, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(in, "name"));
            addIcons(o, in, "http://img.example/icon/profile_" + id);
            arr.add(o);
        }
        return Response.json(200, arr);
    }

    /**
     * ResourceItemList: {toTime, resources[]}, one page (0-based) of a channel's videos that match
     * every filter key in the query (sort orders them). toTime is the time of the first page,
     * echoed while paging so the pages stay one list.
     */
    Response videoList(Request r) {
        Catalog c = catalog.get();
        int page = Math.max(0, r.intParam("page", 0));
        int pageSize = Math.max(1, r.intParam("pageSize", 24));
        Map<String, String> filters = new LinkedHashMap<>();
        for (Catalog.Filter f : c.filters) {
            filters.put(f.key, r.param(f.key, ""));
        }
        List<Catalog.Video> vs = Catalog.sort(Catalog.filter(c.videosOfChannel(r.param("channelId", "")), filters),
                r.param("sort", "hot"));
        JsonArray res = new JsonArray();
        for (int i = page * pageSize; i < Math.min(vs.size(), (page + 1) * pageSize); i++) {
            res.add(resourceItem(vs.get(i)));
        }
        JsonObject o = new JsonObject();
        String toTime = r.param("toTime", "");
        o.addProperty("toTime", toTime.isEmpty() ? String.valueOf(System.currentTimeMillis()) : toTime);
        o.add("resources", res);
        return Response.json(200, o);
    }

    /**
     * ResourceItem: {videoId, videoType, type, title, thumbnailImage, tip, rating (int),
     * updateLabel}. BaseResourceItem.read takes videoId/videoType/title. rating is a whole number
     * because the reader uses nextInt.
     */
    static JsonObject resourceItem(Catalog.Video v) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", v.id);
        o.addProperty("videoType", v.videoType);
        o.addProperty("title", v.title);
        o.addProperty("thumbnailImage", v.thumbnail);
        o.addProperty("tip", v.tip == null ? "" : v.tip);
        o.addProperty("rating", v.ratingInt());
        o.addProperty("updateLabel", v.updateLabel == null ? "" : v.updateLabel);
        return o;
    }

    static JsonObject sortFilter(Catalog c, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("key", "sort");
        String name = value;
        for (Catalog.Option o : c.sorts) {
            if (o.value.equals(value)) name = o.name;
        }
        f.addProperty("name", name);
        f.addProperty("value", value);
        return f;
    }

    // ---------------------------------------------------------------- /video/channels

    /**
     * ChannelItem2List: a bare array of ChannelItem2 objects
     * {id, name, videoType, layoutType, normalIconUrl, selectedIconUrl,
     *  channelFilters:[{key:"sort",name,value}],
     *  moreFilters:[{key,name,value:"",subFilters:[{key,name,value}]}],
     *  subChannels:[ChannelItem2]}.
     * The catalog's channels come first, then its channel groups (e.g. id 9005) whose subChannels
     * are the listed channels.
     */
    Response channels(Request r) {
        Catalog c = catalog.get();
        JsonArray arr = new JsonArray();
        for (Catalog.Channel ch : c.channels) {
            arr.add(channelItem2(c, ch));
        }
        for (Catalog.ChannelGroup g : c.channelGroups) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            o.addProperty("normalIconUrl", g.normalIconUrl == null ? "" : g.normalIconUrl);
            o.addProperty("selectedIconUrl", g.selectedIconUrl == null ? "" : g.selectedIconUrl);
            o.add("channelFilters", channelFilters(c));
            o.add("moreFilters", moreFilters(c, c.videosOfChannel(g.id)));
            JsonArray subs = new JsonArray();
            for (String id : g.subChannelIds) {
                Catalog.Channel ch = c.channel(id);
                if (ch != null) subs.add(channelItem2(c, ch));
            }
            o.add("subChannels", subs);
            arr.add(o);
        }
        return Response.json(200, arr);
    }

    static JsonObject channelItem2(Catalog c, Catalog.Channel ch) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ch.id);
        o.addProperty("name", ch.name);
        o.addProperty("videoType", ch.videoType);
        o.addProperty("layoutType", ch.layoutType);
        o.addProperty("normalIconUrl", ch.normalIconUrl == null ? "" : ch.normalIconUrl);
        o.addProperty("selectedIconUrl", ch.selectedIconUrl == null ? "" : ch.selectedIconUrl);
        o.add("channelFilters", channelFilters(c));
        o.add("moreFilters", moreFilters(c, c.videosOfChannel(ch.id)));
        o.add("subChannels", new JsonArray());
        return o;
    }

    static JsonArray channelFilters(Catalog c) {
        JsonArray arr = new JsonArray();
        for (Catalog.Option o : c.sorts) {
            arr.add(sortFilter(c, o.value));
        }
        return arr;
    }

    /** "key" is written before "subFilters": MoreFilter copies its key into the sub filters. */
    static JsonArray moreFilters(Catalog c, List<Catalog.Video> vs) {
        JsonArray arr = new JsonArray();
        for (Catalog.Filter f : c.filters) {
            List<String> values = c.filterValues(vs, f.key);
            if (values.isEmpty()) continue;
            JsonObject mf = new JsonObject();
            mf.addProperty("key", f.key);
            mf.addProperty("name", f.name);
            mf.addProperty("value", "");
            JsonArray subs = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("key", f.key);
            all.addProperty("name", f.allName == null || f.allName.isEmpty() ? "全部" : f.allName);
            all.addProperty("value", "");
            subs.add(all);
            for (String v : values) {
                JsonObject sf = new JsonObject();
                sf.addProperty("key", f.key);
                sf.addProperty("name", v);
                sf.addProperty("value", v);
                subs.add(sf);
            }
            mf.add("subFilters", subs);
            arr.add(mf);
        }
        return arr;
    }

    // ---------------------------------------------------------------- /video/site/siteInfo

    /**
     * SiteInfoList: {"data": EncrytTool.encode(JSON array of SiteInfo)}; each SiteInfo is
     * {id, name, url, normalIconUrl, selectedIconUrl, status, analysisType, analysisTimeoutSeconds,
     *  maxRetryCount, playConfigs:[{configId, configType, sourceType, keepCookie, headers,
     *  metaHeaders, m3u8Headers}], resolutions:[{value,desc}], ssls:[{domains, clientP12,
     *  privPasswd, allowInvalidCertificates}]}, plus videoCount (how many catalog videos use it).
     */
    Response siteInfo(Request r) {
        Catalog c = catalog.get();
        JsonArray list = new JsonArray();
        for (JsonElement e : c.sites) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            String id = str(s, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(s, "name"));
            o.addProperty("url", str(s, "url"));
            addIcons(o, s, "http://img.example/site/" + id);
            o.addProperty("status", s.has("status") ? s.get("status").getAsInt() : 1);
            o.addProperty("analysisType", s.has("analysisType") ? s.get("analysisType").getAsInt() : 1);
            o.addProperty("analysisTimeoutSeconds", s.has("analysisTimeoutSeconds") ? s.get("analysisTimeoutSeconds").getAsInt() : 15);
            o.addProperty("maxRetryCount", s.has("maxRetryCount") ? s.get("maxRetryCount").getAsInt() : 2);
            JsonArray configs = new JsonArray();
            if (s.has("playConfigs") && s.get("playConfigs").isJsonArray()) {
                for (JsonElement pe : s.getAsJsonArray("playConfigs")) {
                    if (!pe.isJsonObject()) continue;
                    JsonObject p = pe.getAsJsonObject();
                    JsonObject pc = new JsonObject();
                    pc.addProperty("configId", str(p, "configId"));
                    pc.addProperty("configType", p.has("configType") ? p.get("configType").getAsInt() : 1);
                    pc.addProperty("sourceType", p.has("sourceType") ? p.get("sourceType").getAsInt() : 1);
                    pc.addProperty("keepCookie", p.has("keepCookie") && p.get("keepCookie").getAsBoolean());
                    pc.add("headers", stringMap(p, "headers"));
                    pc.add("metaHeaders", stringMap(p, "metaHeaders"));
                    pc.add("m3u8Headers", stringMap(p, "m3u8Headers"));
                    configs.add(pc);
                }
            }
            o.add("playConfigs", configs);
            o.add("resolutions", s.has("resolutions") && s.get("resolutions").isJsonArray()
                    ? s.getAsJsonArray("resolutions") : c.resolutions);
            JsonArray ssls = new JsonArray();
            if (s.has("ssls") && s.get("ssls").isJsonArray()) {
                for (JsonElement se : s.getAsJsonArray("ssls")) {
                    if (!se.isJsonObject()) continue;
                    JsonObject in = se.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    JsonArray domains = new JsonArray();
                    if (in.has("domains") && in.get("domains").isJsonArray()) {
                        for (JsonElement d : in.getAsJsonArray("domains")) domains.add(d.getAsString());
                    }
                    out.add("domains", domains);
                    out.addProperty("clientP12", str(in, "clientP12"));
                    out.addProperty("privPasswd", str(in, "privPasswd"));
                    out.addProperty("allowInvalidCertificates",
                            in.has("allowInvalidCertificates") && in.get("allowInvalidCertificates").getAsBoolean());
                    ssls.add(out);
                }
            }
            o.add("ssls", ssls);
            int count = 0;
            for (Catalog.Video v : c.videos) {
                if (v.siteIds.contains(id)) count++;
            }
            o.addProperty("videoCount", count);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", EncrytTool.encode(GSON.toJson(list)));
        return Response.json(200, o);
    }

    // ---------------------------------------------------------------- /video/installV2

    /**
     * AppInstall: {code, collection, data:{apuid}, dataType, message, timestamp}. The body field
     * "a" is EncrytTool-encoded JSON of the install params; apuid is a hash of the first device id
     * found among hid, aid, i, sid (else of all stable params). code 1 and data null when "a" is
     * missing or does not decode to a JSON object.
     */
    Response install(Request r) {
        String a = r.params.get("a");
        JsonObject decoded = null;
        String error;
        if (a == null || a.isEmpty()) {
            error = "missing parameter a";
        } else {
            error = "parameter a does not decode to a JSON object";
            try {
                String json;
                try {
                    json = EncrytTool.decode(a);
                } catch (IllegalArgumentException badBase64) {
                    // a '+' sent unescaped in a form body arrives as a space
                    json = EncrytTool.decode(a.replace(' ', '+'));
                }
                if (json != null && !json.trim().isEmpty()) {
                    JsonElement e = new JsonParser().parse(json);
                    if (e.isJsonObject()) {
                        decoded = e.getAsJsonObject();
                        error = null;
                    }
                }
            } catch (RuntimeException ex) {
                // bad Base64 or bad JSON: answered with code 1 below
            }
        }
        if (decoded == null) {
            return Response.json(200, envelope(1, error, "object", false, null));
        }
        String seed = null;
        for (String key : new String[]{"hid", "aid", "i", "sid"}) {
            String v = str(decoded, key);
            if (!v.isEmpty() && !"unknown".equalsIgnoreCase(v)) {
                seed = key + ":" + v;
                break;
            }
        }
        if (seed == null) {
            Map<String, String> stable = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : decoded.entrySet()) {
                String k = e.getKey();
                if (k.equals("clientTime") || k.equals("bLevel") || k.equals("batteryS") || k.equals("net")
                        || k.equals("loc") || k.equals("locationS") || k.equals("apuid")) continue;
                stable.put(k, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            seed = "params:" + stable;
        }
        JsonObject data = new JsonObject();
        data.addProperty("apuid", sha256Hex(seed).substring(0, 32));
        return Response.json(200, envelope(0, "ok", "object", false, data));
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject envelope(int code, String message, String dataType, boolean collection, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("collection", collection);
        o.add("data", data);
        o.addProperty("dataType", dataType);
        o.addProperty("message", message);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    // ---------------------------------------------------------------- /review/hot (review mode)

    /**
     * ZalbeRenBean: {videoHomeSid, videoList, videoSidList}: the videos that have a site, hottest
     * first, each with the streams of its first episode on its first site (on media.example, as
     * PlayApi serves them); the sections are the channels.
     */
    Response hotVideos(Request r) {
        Catalog c = catalog.get();
        String resolution = str(c.resolutions.get(0).getAsJsonObject(), "value");
        JsonArray videos = new JsonArray();
        for (Catalog.Video v : Catalog.sort(c.videos, "hot")) {
            if (v.siteIds.isEmpty()) continue;
            String stream = "http://" + PlayApi.MEDIA_HOST + "/" + v.id + "/" + v.siteIds.get(0) + "/"
                    + DetailApi.years(v).get(0) + "/1/" + resolution;
            JsonObject o = new JsonObject();
            o.addProperty("vid", v.id);
            o.addProperty("title", v.title);
            o.addProperty("description", v.intro);
            o.addProperty("cover", v.middleImage);
            o.addProperty("length", (int) (PlayApi.SEGMENTS * PlayApi.SEGMENT_SECONDS));
            o.addProperty("playCount", v.hot);
            o.addProperty("mp4_url", stream + ".mp4");
            o.addProperty("m3u8_url", stream + ".m3u8");
            videos.add(o);
        }
        JsonArray sections = new JsonArray();
        for (Catalog.Channel channel : c.channels) {
            JsonObject o = new JsonObject();
            o.addProperty("sid", channel.id);
            o.addProperty("title", channel.name);
            o.addProperty("imgsrc", channel.normalIconUrl);
            sections.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("videoHomeSid", "hot");
        o.add("videoList", videos);
        o.add("videoSidList", sections);
        return Response.json(200, o);
    }

    // ---------------------------------------------------------------- photo service (review mode)

    /** Photos, newest first for order_by=latest (else as listed), page (from 1) of per_page. */
    Response photos(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : catalog.get().photos) all.add(e.getAsJsonObject());
        if ("latest".equals(r.param("order_by", "latest"))) {
            all.sort((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt")));
        }
        int perPage = Math.max(1, r.intParam("per_page", 10));
        int from = Math.max(0, r.intParam("page", 1) - 1) * perPage;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + perPage); i++) out.add(photo(all.get(i)));
        return Response.json(200, out);
    }

    /** One photo picked at random, from the given collections (comma-separated) if any. */
    Response randomPhoto(Request r) {
        List<String> collections = new ArrayList<>();
        for (String id : r.param("collections", "").split(",")) if (!id.trim().isEmpty()) collections.add(id.trim());
        List<JsonObject> pool = new ArrayList<>();
        for (JsonElement e : catalog.get().photos) {
            if (collections.isEmpty() || collections.contains(str(e.getAsJsonObject(), "collection"))) pool.add(e.getAsJsonObject());
        }
        if (pool.isEmpty()) return Response.json(404, new JsonObject());
        return Response.json(200, photo(pool.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(pool.size()))));
    }

    /** Featured collections, page (from 1) of per_page, each with its cover photo. */
    Response featuredCollections(Request r) {
        Catalog c = catalog.get();
        int perPage = Math.max(1, r.intParam("per_page", 10));
        int from = Math.max(0, r.intParam("page", 1) - 1) * perPage;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(c.collections.size(), from + perPage); i++) {
            JsonObject src = c.collections.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(src, "id"));
            o.addProperty("title", str(src, "title"));
            for (JsonElement e : c.photos) {
                if (str(e.getAsJsonObject(), "id").equals(str(src, "coverPhoto"))) o.add("cover_photo", photo(e.getAsJsonObject()));
            }
            out.add(o);
        }
        return Response.json(200, out);
    }

    /** A photo as the service gives it: size, colour, user and the URLs of its sizes. */
    static JsonObject photo(JsonObject src) {
        JsonObject o = new JsonObject();
        String id = str(src, "id");
        o.addProperty("id", id);
        o.add("width", src.get("width"));
        o.add("height", src.get("height"));
        o.addProperty("color", str(src, "color"));
        JsonObject user = new JsonObject();
        user.addProperty("id", str(src, "user"));
        user.addProperty("username", str(src, "user"));
        user.addProperty("name", str(src, "name"));
        o.add("user", user);
        JsonObject urls = new JsonObject();
        for (String size : new String[]{"raw", "full", "regular", "small", "thumb"}) {
            urls.addProperty(size, "http://img.example/photos/" + id + "/" + size + ".jpg");
        }
        o.add("urls", urls);
        return o;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject stringMap(JsonObject o, String key) {
        JsonObject out = new JsonObject();
        if (o.has(key) && o.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(key).entrySet()) {
                out.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return out;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- /search/*

    /** KeywordItemList: a bare array of {keyword}; the titles of the ten hottest videos. */
    Response hotWords(Request r) {
        JsonArray arr = new JsonArray();
        for (Catalog.Video v : Catalog.sort(catalog.get().videos, "hot")) {
            if (arr.size() == 10) break;
            arr.add(keywordItem(v.title));
        }
        return Response.json(200, arr);
    }

    /**
     * KeywordItemList for the typed text: the distinct titles, then people, genres and areas of
     * the matching videos (hottest first) that contain the text, one page of them.
     */
    Response autoHint(Request r) {
        String keyword = r.param("keyword", "").trim();
        int page = Math.max(0, r.intParam("page", 0));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        List<Catalog.Video> vs = searchVideos(catalog.get(), keyword);
        java.util.LinkedHashSet<String> hints = new java.util.LinkedHashSet<>();
        for (Catalog.Video v : vs) {
            if (contains(v.title, keyword)) hints.add(v.title);
        }
        for (Catalog.Video v : vs) {
            List<String> others = new ArrayList<>();
            others.add(v.director);
            others.addAll(v.actors);
            others.addAll(v.genres);
            others.add(v.area);
            for (String o : others) {
                if (contains(o, keyword)) hints.add(o);
            }
        }
        List<String> all = new ArrayList<>(hints);
        JsonArray arr = new JsonArray();
        for (int i = page * pageSize; i < Math.min(all.size(), (page + 1) * pageSize); i++) {
            arr.add(keywordItem(all.get(i)));
        }
        return Response.json(200, arr);
    }

    /**
     * SearchResults: {toTime, total, resources:[ResourceItem], videoTypeTotalItems:[{channelId,
     * filterName, videoType, total}]}. The matching videos (hottest first) of channelId, or of all
     * channels for "-1" or none, one page of them; total counts them. The type items are "全部"
     * (channelId -1) and each channel with matches, counted over all channels; none without a match.
     */
    Response searchVideo(Request r) {
        Catalog c = catalog.get();
        String keyword = r.param("keyword", "").trim();
        String channelId = r.param("channelId", "");
        int page = Math.max(0, r.intParam("page", 0));
        int pageSize = Math.max(1, r.intParam("pageSize", 24));
        List<Catalog.Video> all = searchVideos(c, keyword);
        JsonArray types = new JsonArray();
        if (!all.isEmpty()) {
            types.add(videoTypeItem("-1", "全部", -1, all.size()));
            for (Catalog.Channel ch : c.channels) {
                int n = 0;
                for (Catalog.Video v : all) {
                    if (v.channelId.equals(ch.id)) n++;
                }
                if (n > 0) types.add(videoTypeItem(ch.id, ch.name, ch.videoType, n));
            }
        }
        List<Catalog.Video> vs = new ArrayList<>();
        for (Catalog.Video v : all) {
            if (channelId.isEmpty() || "-1".equals(channelId) || v.channelId.equals(channelId)) vs.add(v);
        }
        JsonArray res = new JsonArray();
        for (int i = page * pageSize; i < Math.min(vs.size(), (page + 1) * pageSize); i++) {
            res.add(resourceItem(vs.get(i)));
        }
        JsonObject o = new JsonObject();
        String toTime = r.param("toTime", "");
        o.addProperty("toTime", toTime.isEmpty() ? String.valueOf(System.currentTimeMillis()) : toTime);
        o.addProperty("total", vs.size());
        o.add("resources", res);
        o.add("videoTypeTotalItems", types);
        return Response.json(200, o);
    }

    /**
     * The videos whose title, director, actors, genres or area contain the keyword (ignoring
     * case), hottest first; none for an empty keyword.
     */
    public static List<Catalog.Video> searchVideos(Catalog c, String keyword) {
        List<Catalog.Video> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return out;
        for (Catalog.Video v : Catalog.sort(c.videos, "hot")) {
            boolean match = contains(v.title, keyword) || contains(v.director, keyword) || contains(v.area, keyword);
            for (String s : v.actors) match |= contains(s, keyword);
            for (String s : v.genres) match |= contains(s, keyword);
            if (match) out.add(v);
        }
        return out;
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(keyword.trim().toLowerCase(java.util.Locale.ROOT));
    }

    static JsonObject keywordItem(String keyword) {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", keyword);
        return o;
    }

    static JsonObject videoTypeItem(String channelId, String filterName, int videoType, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", channelId);
        o.addProperty("filterName", filterName);
        o.addProperty("videoType", videoType);
        o.addProperty("total", total);
        return o;
    }

    /** normalIconUrl and selectedIconUrl from the catalog entry, else &lt;base&gt;_normal/_selected.png. */
    static void addIcons(JsonObject out, JsonObject in, String base) {
        out.addProperty("normalIconUrl", in.has("normalIconUrl") ? str(in, "normalIconUrl") : base + "_normal.png");
        out.addProperty("selectedIconUrl", in.has("selectedIconUrl") ? str(in, "selectedIconUrl") : base + "_selected.png");
    }
}
