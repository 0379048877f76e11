package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The detail page's endpoints of the stand-in backend (see {@link MoonApi}), written for this
 * project: a video's detail with its episodes (paged, or one year of a variety show), its related
 * videos, and the plain images that the catalog's image URLs stand for.
 */
final class DetailApi {

    private DetailApi() {
    }

    /**
     * DetailInfo: {videoId, videoType, title, type, area, date, actor, intro, rating (int),
     * thumbnailImage, updateLabel, siteIds, yearsInfo:[{siteId, years}], pageNum, pageSize, total,
     * episodes:[Episode], shareInfo}. The episodes are those of the site asked for (else the
     * video's first site); a variety show (type 2) answers one year (the one asked for, else the
     * newest) unpaged, the other types page by pageNum (from 1) and pageSize (default all).
     * An id the catalog lacks, or of another type than the path's, answers 404.
     */
    static MoonApi.Response detail(Catalog c, MoonApi.Request r, int videoType) {
        Catalog.Video v = c.video(r.param("videoId", ""));
        if (v == null || v.videoType != videoType) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 404);
            o.addProperty("message", "no such video");
            return MoonApi.Response.json(404, o);
        }
        String siteId = r.param("siteId", "");
        if (!v.siteIds.contains(siteId)) {
            siteId = v.siteIds.isEmpty() ? "" : v.siteIds.get(0);
        }
        List<Integer> years = years(v);
        int year = r.intParam("year", years.get(0));
        if (!years.contains(year)) {
            year = years.get(0);
        }
        JsonArray all = new JsonArray();
        for (int n = 1; n <= Math.max(1, v.episodes); n++) {
            all.add(episode(v, siteId, year, n));
        }
        int pageNum = 1;
        int pageSize = all.size();
        JsonArray episodes = all;
        if (videoType != 2) {
            pageNum = Math.max(1, r.intParam("pageNum", 1));
            pageSize = Math.max(1, r.intParam("pageSize", all.size()));
            episodes = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
                episodes.add(all.get(i));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("videoId", v.id);
        o.addProperty("videoType", v.videoType);
        o.addProperty("title", v.title);
        o.addProperty("type", String.join("/", v.genres));
        o.addProperty("area", v.area);
        o.addProperty("date", String.valueOf(v.year));
        o.addProperty("actor", String.join("、", v.actors));
        o.addProperty("intro", v.intro);
        o.addProperty("rating", v.ratingInt());
        o.addProperty("thumbnailImage", v.thumbnail);
        o.addProperty("updateLabel", v.updateLabel == null ? "" : v.updateLabel);
        JsonArray siteIds = new JsonArray();
        JsonArray yearsInfo = new JsonArray();
        for (String id : v.siteIds) {
            siteIds.add(id);
            JsonObject info = new JsonObject();
            info.addProperty("siteId", id);
            JsonArray ys = new JsonArray();
            years.forEach(ys::add);
            info.add("years", ys);
            yearsInfo.add(info);
        }
        o.add("siteIds", siteIds);
        o.add("yearsInfo", videoType == 2 ? yearsInfo : new JsonArray());
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.add("episodes", episodes);
        JsonObject share = new JsonObject();
        share.addProperty("title", v.title);
        share.addProperty("content", v.intro);
        share.addProperty("url", "http://share.example/v/" + v.id);
        share.addProperty("shareType", 0);
        o.add("shareInfo", share);
        return MoonApi.Response.json(200, o);
    }

    /** The years of a video's seasons, newest first. */
    static List<Integer> years(Catalog.Video v) {
        List<Integer> years = new ArrayList<>(v.years);
        if (years.isEmpty()) {
            years.add(v.year);
        }
        years.sort((a, b) -> b - a);
        return years;
    }

    /**
     * Episode n on a site: its page there is http://&lt;site host&gt;/play/&lt;videoId&gt;/&lt;n&gt;.html; a variety
     * issue is dated weekly through its year (episode "20230107") and its page names the year.
     */
    static JsonObject episode(Catalog.Video v, String siteId, int year, int n) {
        JsonObject e = new JsonObject();
        boolean variety = v.videoType == 2;
        String date = variety ? String.format("%d%02d%02d", year, 1 + (n - 1) * 7 / 28 % 12, 1 + (n - 1) * 7 % 28) : String.valueOf(v.year);
        String number = variety ? date : String.valueOf(n);
        e.addProperty("episodeId", v.id + "-" + siteId + "-" + (variety ? year + "-" : "") + n);
        e.addProperty("episode", number);
        e.addProperty("albumTitle", v.episodes > 1 ? "第" + n + (variety ? "期" : "集") : v.title);
        e.addProperty("title", variety ? v.title + " " + date + "期" : v.title + " 第" + n + "集");
        e.addProperty("date", date);
        e.addProperty("siteId", siteId);
        e.addProperty("url", "http://" + siteId + ".site.example/play/" + v.id + "/" + (variety ? year + "/" : "") + n + ".html");
        e.addProperty("msg", "正在解析第" + n + (variety ? "期" : "集"));
        e.addProperty("videoType", v.videoType);
        return e;
    }

    /**
     * RelatedItemsList: a bare array of groups {relativeInfo:{id, name}, resources:[ResourceItem]}:
     * "同类推荐", up to 6 videos of the same type sharing a genre (hottest first), then "热门推荐",
     * the 6 hottest videos of the other types.
     */
    static MoonApi.Response related(Catalog c, MoonApi.Request r) {
        Catalog.Video v = c.video(r.param("videoId", ""));
        JsonArray groups = new JsonArray();
        if (v != null) {
            List<Catalog.Video> same = new ArrayList<>();
            List<Catalog.Video> others = new ArrayList<>();
            for (Catalog.Video o : Catalog.sort(c.videos, "hot")) {
                if (o == v) continue;
                if (o.videoType == v.videoType) {
                    if (o.genres.stream().anyMatch(v.genres::contains) && same.size() < 6) same.add(o);
                } else if (others.size() < 6) {
                    others.add(o);
                }
            }
            groups.add(group("same", "同类推荐", same));
            groups.add(group("hot", "热门推荐", others));
        }
        return MoonApi.Response.json(200, groups);
    }

    static JsonObject group(String id, String name, List<Catalog.Video> vs) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", name);
        JsonArray res = new JsonArray();
        for (Catalog.Video o : vs) {
            res.add(MoonApi.resourceItem(o));
        }
        JsonObject g = new JsonObject();
        g.add("relativeInfo", info);
        g.add("resources", res);
        return g;
    }

    /** A 16x9 PNG of one colour, taken from the image's path, so that covers show. */
    static MoonApi.Response image(String path) {
        int rgb = path.hashCode() & 0x7F7F7F | 0x404040;
        int w = 16;
        int h = 9;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return new MoonApi.Response(200, "image/png", out.toByteArray());
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
