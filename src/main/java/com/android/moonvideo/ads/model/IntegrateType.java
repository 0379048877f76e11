package com.android.moonvideo.ads.model;

/**
 * 聚合广告类型
 */
public interface IntegrateType {
    /**
     * 不存在的类型
     */
    int TYPE_INVALID = -1;
    /**
     * 自有API接口
     */
    int TYPE_API = 1;
    /**
     * inmobi广告
     */
    int TYPE_INMOBI = 2;

    /**
     * cocounion广告
     */
    int TYPE_COCOUNION = 3;

    /**
     * gdt广告
     */
    int TYPE_GDT = 4;

    /**
     * mobisage广告
     */
    int TYPE_MOBISAGE = 5;

    /**
     * 百度广告
     */
    int TYPE_BAIDU = 6;

    /**
     * ADMOB广告
     */
    int TYPE_ADMOB = 7;
    // 头条广告的类型不是 TYPE_API, 而是 TYPE_BYTE_DANCE !!!

    /**
     * 头条广告
     */
    int TYPE_BYTE_DANCE = 8;
}
