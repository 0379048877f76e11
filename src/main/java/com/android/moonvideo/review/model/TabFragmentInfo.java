/*
 * Plain holder for one tab: an int flag, the class to show for it, its title and a drawable
 * resource id.
 */
package com.android.moonvideo.review.model;

import androidx.annotation.DrawableRes;

public class TabFragmentInfo {

    public int tabFlag;
    public Class<?> clazz;
    public String title;
    public int resID;

    public TabFragmentInfo(int tabFlag, Class<?> clazz, String title, @DrawableRes int resID) {
        this.tabFlag = tabFlag;
        this.clazz = clazz;
        this.title = title;
        this.resID = resID;
    }

}
