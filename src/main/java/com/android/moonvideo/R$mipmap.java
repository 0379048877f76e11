/*
 * Holds the integer IDs of the app's mipmap image resources, one public static final int per image
 * name, for code to pass wherever Android expects a mipmap resource ID. Each value follows the
 * Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x0e shared by every entry
 * here, and a 16-bit entry index.
 */
package com.android.moonvideo;

/**
 * The class is final and has only static constants, so it is used as a namespace and never through
 * instances. Because each field is a compile-time constant, Java copies its value into any class
 * that reads it, so a changed ID reaches that class only after it is recompiled.
 */
public final class R$mipmap {
    /**
     * Worked decoding: 0x7f0e0000 splits into package 0x7f, type 0x0e and entry 0x0000, the first
     * mipmap index. Entries run in alphabetical name order with no gaps in the index.
     */
    public static final int ic_about_share_focused = 0x7f0e0000;
    public static final int ic_about_share_normal = 0x7f0e0001;
    public static final int ic_about_user_focused = 0x7f0e0002;
    public static final int ic_about_user_normal = 0x7f0e0003;
    public static final int ic_app_focused = 0x7f0e0004;
    public static final int ic_app_normal = 0x7f0e0005;
    public static final int ic_back_focused = 0x7f0e0006;
    public static final int ic_back_normal = 0x7f0e0007;
    /**
     * Names that differ only in a _focused or _normal suffix are separate resources with their own
     * IDs, as with 0x7f0e0008 and 0x7f0e0009 here. The download action alone adds a third name,
     * _disable, at 0x7f0e000a.
     */
    public static final int ic_bottom_action_back_focused = 0x7f0e0008;
    public static final int ic_bottom_action_back_normal = 0x7f0e0009;
    public static final int ic_bottom_action_download_disable = 0x7f0e000a;
    public static final int ic_bottom_action_download_focused = 0x7f0e000b;
    public static final int ic_bottom_action_download_normal = 0x7f0e000c;
    public static final int ic_bottom_action_favor_focused = 0x7f0e000d;
    public static final int ic_bottom_action_favor_normal = 0x7f0e000e;
    public static final int ic_bottom_action_follow_focused = 0x7f0e000f;
    public static final int ic_bottom_action_follow_normal = 0x7f0e0010;
    public static final int ic_bottom_action_share_focused = 0x7f0e0011;
    public static final int ic_bottom_action_share_normal = 0x7f0e0012;
    public static final int ic_category_normal = 0x7f0e0013;
    public static final int ic_category_selected = 0x7f0e0014;
    public static final int ic_comic_normal = 0x7f0e0015;
    public static final int ic_comic_selected = 0x7f0e0016;
    public static final int ic_dance_normal = 0x7f0e0017;
    public static final int ic_dance_selected = 0x7f0e0018;
    public static final int ic_definition_selected = 0x7f0e0019;
    public static final int ic_detail_projection = 0x7f0e001a;
    public static final int ic_detail_tv = 0x7f0e001b;
    public static final int ic_download_normal = 0x7f0e001c;
    public static final int ic_download_selected = 0x7f0e001d;
    public static final int ic_drama_normal = 0x7f0e001e;
    public static final int ic_drama_selected = 0x7f0e001f;
    public static final int ic_fashion_normal = 0x7f0e0020;
    public static final int ic_fashion_selected = 0x7f0e0021;
    public static final int ic_favorite_user_focused = 0x7f0e0022;
    public static final int ic_favorite_user_normal = 0x7f0e0023;
    public static final int ic_follow_user_focused = 0x7f0e0024;
    public static final int ic_follow_user_normal = 0x7f0e0025;
    public static final int ic_girl_normal = 0x7f0e0026;
    public static final int ic_girl_selected = 0x7f0e0027;
    public static final int ic_history_focused = 0x7f0e0028;
    public static final int ic_history_normal = 0x7f0e0029;
    public static final int ic_history_user_focused = 0x7f0e002a;
    public static final int ic_history_user_normal = 0x7f0e002b;
    public static final int ic_home_normal = 0x7f0e002c;
    public static final int ic_home_projection = 0x7f0e002d;
    public static final int ic_home_selected = 0x7f0e002e;
    public static final int ic_home_tv = 0x7f0e002f;
    public static final int ic_item_bottom_shadow = 0x7f0e0030;
    public static final int ic_joke_normal = 0x7f0e0031;
    public static final int ic_joke_selected = 0x7f0e0032;
    /**
     * ic_launcher sits at entry 0x33, decimal 51, in the middle of the list. Like every other
     * entry, its index matches its place in name order.
     */
    public static final int ic_launcher = 0x7f0e0033;
    public static final int ic_logo = 0x7f0e0034;
    public static final int ic_more_focused = 0x7f0e0035;
    public static final int ic_more_normal = 0x7f0e0036;
    public static final int ic_movie_normal = 0x7f0e0037;
    public static final int ic_movie_selected = 0x7f0e0038;
    public static final int ic_music_normal = 0x7f0e0039;
    public static final int ic_music_selected = 0x7f0e003a;
    public static final int ic_news_normal = 0x7f0e003b;
    public static final int ic_news_selected = 0x7f0e003c;
    public static final int ic_recommend_focused = 0x7f0e003d;
    public static final int ic_recommend_normal = 0x7f0e003e;
    public static final int ic_score_user_focused = 0x7f0e003f;
    public static final int ic_score_user_normal = 0x7f0e0040;
    public static final int ic_search_focused = 0x7f0e0041;
    public static final int ic_search_normal = 0x7f0e0042;
    public static final int ic_setting_user_focused = 0x7f0e0043;
    public static final int ic_setting_user_normal = 0x7f0e0044;
    public static final int ic_share = 0x7f0e0045;
    public static final int ic_siteinfo_unknown = 0x7f0e0046;
    /**
     * The tab icons pair a base name with a _blue variant rather than _normal and _selected. Each
     * is still its own ID, here 0x7f0e0047 and 0x7f0e0048.
     */
    public static final int ic_tab_class = 0x7f0e0047;
    public static final int ic_tab_class_blue = 0x7f0e0048;
    public static final int ic_tab_home = 0x7f0e0049;
    public static final int ic_tab_home_blue = 0x7f0e004a;
    public static final int ic_tab_hot = 0x7f0e004b;
    public static final int ic_tab_hot_blue = 0x7f0e004c;
    public static final int ic_tab_settings = 0x7f0e004d;
    public static final int ic_tab_settings_blue = 0x7f0e004e;
    public static final int ic_user_normal = 0x7f0e004f;
    public static final int ic_user_selected = 0x7f0e0050;
    public static final int ic_variety_normal = 0x7f0e0051;
    public static final int ic_variety_selected = 0x7f0e0052;
    public static final int ic_video_backward = 0x7f0e0053;
    public static final int ic_video_enlarge = 0x7f0e0054;
    public static final int ic_video_forward = 0x7f0e0055;
    public static final int ic_viewholder_play = 0x7f0e0056;
    public static final int ic_vip_normal = 0x7f0e0057;
    public static final int ic_vip_selected = 0x7f0e0058;
    public static final int ic_webview_back = 0x7f0e0059;
    /**
     * Each webview button image has a second resource with a _p suffix. Like every entry it is an
     * independent ID, one above its partner.
     */
    public static final int ic_webview_back_p = 0x7f0e005a;
    public static final int ic_webview_forward = 0x7f0e005b;
    public static final int ic_webview_forward_p = 0x7f0e005c;
    public static final int ic_webview_refresh = 0x7f0e005d;
    public static final int ic_webview_refresh_p = 0x7f0e005e;
    /**
     * icon_filter_more sorts after all ic_ names because the underscore comes before the letter o
     * in character order. That places it at entry 0x5f, between ic_webview_refresh_p and
     * lib_update_app_close.
     */
    public static final int icon_filter_more = 0x7f0e005f;
    public static final int lib_update_app_close = 0x7f0e0060;
    public static final int lib_update_app_top_bg = 0x7f0e0061;
    public static final int lib_update_app_update_icon = 0x7f0e0062;
    /**
     * red_point is the last entry, index 0x63 or 99, giving 100 mipmap IDs from 0x7f0e0000 through
     * 0x7f0e0063.
     */
    public static final int red_point = 0x7f0e0063;
}
