/*
 * Describes one video-list page query and gives it value equality over channel, page number, time
 * and extra parameters, so matching queries act as equal keys in hash-based collections.
 */
package com.android.moonvideo.mainpage.model.http.request;

import java.util.HashMap;
import java.util.Map;

public class VideoListRequest {
    public static final int LIST_PAGE_SIZE = 24;
    public int pageno;
    public String channelId;
    public String toTime;
    public Map<String, String> dynamicParams;

    /**
     * Replaces a null channelId or toTime with an empty string and a null map with an empty one,
     * so equals and hashCode need no null checks. A request built with channelId null therefore
     * equals one built with "".
     */
    public VideoListRequest(String channelId, int pageno, String toTime, Map<String, String> map) {
        this.channelId = channelId;
        this.pageno = pageno;
        this.toTime = toTime;
        this.dynamicParams = map;
        if (this.channelId == null) {
            this.channelId = "";
        }
        if (this.toTime == null) {
            this.toTime = "";
        }
        if (this.dynamicParams == null) {
            this.dynamicParams = new HashMap<String, String>(2);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoListRequest request = (VideoListRequest) o;

        // True only when all four fields match, and the maps compare entry by entry.
        return !(!channelId.equals(request.channelId) || !toTime.equals(request.toTime)
                || !dynamicParams.equals(request.dynamicParams) || pageno != request.pageno);
    }

    @Override
    public int hashCode() {
        return channelId.hashCode() * 31 + dynamicParams.hashCode() * 31
                + toTime.hashCode() * 31 + pageno;
    }
}
