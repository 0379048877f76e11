/*
 * Holds the parameters of one video search page request: channel, page number, time cursor,
 * keyword and refresh type. The constructors turn null strings into empty ones, so equals and
 * hashCode can call methods on every string field without null checks. This lets two requests
 * built from the same values compare equal.
 */
package com.android.moonvideo.search.model.http.request;

public class SearchRequest {
    public static final int LIST_PAGE_SIZE = 24;
    public static final int REFRESH_TYPE_LOAD = 0;
    public static final int REFRESH_TYPE_CHANNEL_CHANGE = 1;
    public int refreshType;
    public String keyword;
    public String channelId;
    public String toTime;
    public int pageno;

    public SearchRequest(String channelId, int pageno, String toTime,
                       String keyword) {
        this.channelId = channelId;
        this.pageno = pageno;
        this.toTime = toTime;
        this.keyword = keyword;
        // Null strings become empty here because equals and hashCode dereference these three
        // fields and would throw on null.
        if (this.channelId == null) {
            this.channelId = "";
        }
        if (this.toTime == null) {
            this.toTime = "";
        }

        if (this.keyword == null) {
            this.keyword = "";
        }

        // Defaults to a plain load; the five-argument constructor overwrites this after delegating
        // here.
        refreshType = REFRESH_TYPE_LOAD;
    }

    public SearchRequest(int refreshType, String channelId, int pageno,
                       String toTime, String keyword) {
        this(channelId, pageno, toTime, keyword);
        this.refreshType = refreshType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SearchRequest that = (SearchRequest) o;
        // True only when all five fields match.
        return !(!channelId.equals(that.channelId) || !toTime.equals(that.toTime)
            || !keyword.equals(that.keyword) || pageno != that.pageno || refreshType != that.refreshType);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal requests always get equal
        // hashes.
        return channelId.hashCode() * 31 + keyword.hashCode() * 31 + toTime.hashCode() * 31 + pageno + refreshType;
    }

}
