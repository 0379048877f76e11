/*
 * A request for one video's details, made of a numeric type, a video id and extra query parameters
 * such as site, year and page, plus how the load was triggered. Null id and parameters are
 * normalized, so equals and hashCode can compare every field directly. The fetcher turns these
 * fields into the service call.
 */
package com.android.moonvideo.detail.model.http.request;

import java.util.HashMap;
import java.util.Map;

public class DetailInfoRequest {
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_YEAR = "year";
    public static final String KEY_PAGE_NUM = "pageNum";
    public static final String KEY_PAGE_SIZE = "pageSize";

    public static final int REFRESH_TYPE_LOAD = 0;//初次读取
    public static final int REFRESH_TYPE_SITE_CHANGE = 1;//用户选择不同站点
    public static final int REFRESH_TYPE_PAGE_CHANGE = 2;//加载分页数据

    public int type;
    public String videoId;
    public Map<String, String> dynamicParams;
    public int refreshType;


    /**
     * The map is stored as passed, not copied, so changing it later changes this request's
     * equality and hash.
     */
    public DetailInfoRequest(int type, String videoId, Map<String, String> dynamicParams) {
        this.type = type;
        this.videoId = videoId;
        this.dynamicParams = dynamicParams;

        if (this.videoId == null) {
            this.videoId = "";
        }
        if (this.dynamicParams == null) {
            this.dynamicParams = new HashMap<String, String>(4);
        }

        // A plain load is the default; the four-argument constructor overrides it.
        refreshType = REFRESH_TYPE_LOAD;
    }

    public DetailInfoRequest(int type, String videoId, Map<String, String> dynamicParams, int refreshType) {
        this(type, videoId, dynamicParams);
        this.refreshType = refreshType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetailInfoRequest that = (DetailInfoRequest) o;
        return type == that.type &&
                videoId.equals(that.videoId) &&
                dynamicParams.equals(that.dynamicParams) &&
                refreshType == that.refreshType;
    }

    /**
     * refreshType counts toward equality. The same video loaded first and then reloaded after a
     * site change gives two distinct requests.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result += videoId.hashCode() * 31;
        result += dynamicParams.hashCode() * 31;
        result += type;
        result += refreshType;
        return result;
    }

    /**
     * Returns null when no year parameter was supplied.
     */
    public String getYear() {
        return dynamicParams.get(KEY_YEAR);
    }
}
