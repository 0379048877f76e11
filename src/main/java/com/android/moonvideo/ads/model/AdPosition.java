package com.android.moonvideo.ads.model;

/**
 * Ad slot codes sent as the "position" query; POSITION_NONE means the request carries no position
 * at all.
 */
public interface AdPosition {
    /**
     * 无关
     */
    int POSITION_NONE = -1;
    /**
     * 首页 轮播
     */
    int POSITION_FOCUS = 0;
    /**
     * 首页 栏目
     */
    int POSITION_HOME_COLUMN = 1;
    /**
     * 追剧列表
     */
    int POSITION_CHANNEL = 2;
    /**
     * 视频详情
     */
    int POSITION_DETAIL = 3;
    /**
     * 下载
     */
    int POSITION_DOWNLOAD = 4;
    /**
     * 我的
     */
    int POSITION_MY = 5;
}
