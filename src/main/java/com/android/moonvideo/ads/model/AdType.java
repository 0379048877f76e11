package com.android.moonvideo.ads.model;

/**
 * 各种广告类型
 */
public interface AdType {
    /**
     * 不存在的广告
     */
    int TYPE_INVALID = -1;
    /**
     * 焦点广告
     */
    int TYPE_FOCUS = 1;
    /**
     * 开屏广告
     */
    int TYPE_BOOT = 2;
    /**
     * 条幅广告
     */
    int TYPE_BANNER = 3;
    /**
     * 插屏广告
     */
    int TYPE_INTERSTITIAL = 4;
    /**
     * 开屏广告
     */
    int TYPE_SPLASH = 5;
    /**
     * 原生广告，图文信息
     */
    int TYPE_WALL = 6;
    /**
     * 卡片式图文信息
     */
    int TYPE_WALL_SIMPLE = 7;
}
