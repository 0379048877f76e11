/*
 * Integer codes for the stages of the video detail flow: loading details, loading and choosing a
 * site, choosing an episode, analyzing the final address and preparing playback. Each stage has
 * its own ten-thousands band, and its error code ends in 1111 within that band.
 */
package com.android.moonvideo.detail;

public class DetailStateMachine {
    /**
     * Sits in the 10000 band, which no stage uses.
     */
    public static final int STATE_NONE = 10000;

    //详情获取状态
    public static final int STATE_LOAD_DETAIL_NORMAL = 20001;//常规读取详情
    public static final int STATE_LOAD_DETAIL_SITE_REFRESH = 20002;//切换站点刷新
    public static final int STATE_LOAD_DETAIL_PAGE_REFRESH = 20003;//刷新分页行为
    public static final int STATE_LOAD_DETAIL_ERROR = 21111;

    //站点信息获取状态
    public static final int STATE_LOAD_SITE_LIST = 30001;
    public static final int STATE_SET_CURRENT_SITE = 30002;
    public static final int STATE_LOAD_SITE_ERROR = 31111;

    //剧集选择状态
    public static final int STATE_SET_CURRENT_EPISODE = 40001;

    //最终分析地址获取状态
    public static final int STATE_START_ANALYZE_VIDEO = 50000;
    public static final int STATE_ANALYZE_VIDEO_INFO = 50001;
    public static final int STATE_ANALYZE_ERROR = 51111;

    //播放地址准备状态
    public static final int STATE_PLAY_VIDEO_INFO = 60001;

    public static final int STATE_PLAY_VIDEO_ERROR = 61111;

}
