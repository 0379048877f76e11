package com.android.moonvideo.ads.model;

/**
 * 广告回调类型
 */
public interface HandlerType {
    /**
     * 不存在的Handler
     */
    int TYPE_INVALID = -1;
    /**
     * 广告展示接口
     */
    int TYPE_PRESENT = 1;
    /**
     * 广告曝光
     */
    int TYPE_EXPOSURE = 2;
    /**
     * 广告点击
     */
    int TYPE_CLICK = 3;
}
