/*
 * Integer page codes from 0 to 8, stored in ScreenshotInfo.pageType; reset puts back 0.
 */
package com.android.moonvideo.core.data;

public interface PageType {

    int PAGE_TYPE_UNDEFINE = 0;
    int PAGE_TYPE_MAIN = 1;
    int PAGE_TYPE_LIST = 2;
    int PAGE_TYPE_DETAIL = 3;
    int PAGE_TYPE_SEARCH = 4;
    int PAGE_TYPE_FULLSCREEN_PLAYER = 5;
    int PAGE_TYPE_DOWNLOAD = 6;
    int PAGE_TYPE_MY_PAGE = 7;
    int PAGE_TYPE_ABOUT = 8;
}
