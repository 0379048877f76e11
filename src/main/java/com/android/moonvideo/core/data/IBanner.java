/*
 * Lets any banner type expose its URL as a string.
 */
package com.android.moonvideo.core.data;

public interface IBanner {

    String getUrl();
}
