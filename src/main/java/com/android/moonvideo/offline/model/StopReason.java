/*
 * Holds codes for why a download stopped; 1001 marks a download stopped by hand.
 */
package com.android.moonvideo.offline.model;

public interface StopReason {

    int STOPPED_BY_USER             = 1001; // 手动停止下载

}
