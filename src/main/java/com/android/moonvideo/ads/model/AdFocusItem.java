/*
 * get copies an Ad into a new focus item, with the ad's id going into videoId; the other fields
 * keep their names.
 */
package com.android.moonvideo.ads.model;

import com.android.moonvideo.mainpage.model.FocusItem;

/**
 * A banner made from an ad, to be put among the focus items at pos.
 */
public class AdFocusItem extends FocusItem {
    public int pos;
    public String url = "";

    public static AdFocusItem get(Ad ad) {
        AdFocusItem item = new AdFocusItem();
        item.videoId = ad.id;
        item.title = ad.title;
        item.imageUrl = ad.imageUrl;
        item.url = ad.url;
        item.pos = ad.pos;
        return item;
    }
}
