/*
 * A key for the related-videos lookup, made of video type and id, with value equality so identical
 * lookups compare equal.
 */
package com.android.moonvideo.detail.model.http.request;

public class RelatedInfoRequest {
    public int videoType;
    public String videoId;

    public RelatedInfoRequest(int videoType, String videoId) {
        this.videoType = videoType;
        this.videoId = videoId;

        // A null id becomes "", so equals and hashCode need no null checks.
        if (this.videoId == null) {
            this.videoId = "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelatedInfoRequest that = (RelatedInfoRequest) o;
        return videoType == that.videoType &&
                videoId.equals(that.videoId);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result += videoId.hashCode() * 31;
        result += videoType;
        return result;
    }
}
