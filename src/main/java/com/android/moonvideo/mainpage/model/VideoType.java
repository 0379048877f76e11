/*
 * Integer codes for video categories in two groups, 0 to 3 and 10 to 15, with -1 for none
 * specified; the fields are static but not final.
 */
package com.android.moonvideo.mainpage.model;

public class VideoType {

    public static int NOT_SPECIFY = -1;
    public static int MOVIE = 0;
    public static int TVPLAY = 1;
    public static int TVSHOW = 2;
    public static int COMIC = 3;

    public static int NEWS = 10;
    public static int LADY = 11;
    public static int JOKE = 12;
    public static int DANCE = 13;
    public static int MUSIC = 14;
    public static int FASHION = 15;

}
