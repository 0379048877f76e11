/*
 * Carries the query for one ad lookup: ad type, optional page position and a comma-separated list
 * of providers to skip.
 */
package com.android.moonvideo.ads.model.http.request;

import android.text.TextUtils;

import com.android.moonvideo.ads.model.AdPosition;

public class AdInfoRequest {
    public int adType;
    public int adPosition = AdPosition.POSITION_NONE;
    public String noRender = ""; // 逗号分隔

    public AdInfoRequest(int adType, String noRender) {
        this.adType = adType;
        // Null or empty noRender becomes an empty string, so equals and hashCode never meet null.
        if (TextUtils.isEmpty(noRender)) {
            this.noRender = "";
        } else {
            this.noRender = noRender;
        }
    }

    public AdInfoRequest(int adType, String noRender, int adPosition) {
        this.adType = adType;
        this.adPosition = adPosition;
        if (TextUtils.isEmpty(noRender)) {
            this.noRender = "";
        } else {
            this.noRender = noRender;
        }
    }

    /**
     * Equality and hash use only adType and noRender, so two requests that differ only in
     * adPosition compare equal in any map or cache keyed by requests.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdInfoRequest that = (AdInfoRequest) o;

        if (adType != that.adType) return false;
        if (!noRender.equals(that.noRender)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = noRender.hashCode();
        result = 31 * result + adType;
        return result;
    }
}
