/*
 * Plain fields filled by AdInfo's reader. The strings default to empty and pos to 0.
 */
package com.android.moonvideo.ads.model;

/**
 * An ad the server places itself, e.g. a banner among the focus items, at position pos.
 */
public class Ad {
    public String id = "";
    public String title = "";
    public String imageUrl = "";
    public String url = "";
    public int pos;
}
