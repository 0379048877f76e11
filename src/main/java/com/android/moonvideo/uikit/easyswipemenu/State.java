/*
 * The two settle positions a swipe menu row can report.
 */
package com.android.moonvideo.uikit.easyswipemenu;

/** Where a swipe menu row last settled: closed, or open with its menu showing on the right. */
public enum State {
    CLOSE, LEFTOPEN
}
