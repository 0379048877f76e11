/*
 * Maps each color resource name of the app to the int ID that Android resource lookups take, such
 * as Resources.getColor or ContextCompat.getColor, which turn the ID into an ARGB value or a color
 * state list at run time. The class holds only static final int constants and no code. Reading
 * down the class, the low 16 bits rise by one per constant from 0x0000 to 0x0176, so 375 IDs share
 * the 0x7f06 prefix. An ID only means something together with the resource table packaged with the
 * same app, which is what the lookup searches.
 */
package com.android.moonvideo;

/**
 * Every field is a constant variable in the Java sense, so javac copies its value into each class
 * that reads it. A changed value here is not seen by such a class until that class is compiled
 * again.
 */
public final class R$color {
  /**
   * An ID has three parts: the top byte 0x7f is the package, the next byte 0x06 is the color type,
   * and the low 16 bits are the entry index, here 0x0000. As a decimal int this is 0x7f000000 +
   * 0x060000 = 2130706432 + 393216 = 2131099648. The top bit is clear, so every ID here is
   * positive and none equals 0, the value Android uses for no resource.
   */
  public static final int _xpopup_content_color = 0x7f060000;

  public static final int _xpopup_list_divider = 0x7f060001;

  public static final int _xpopup_title_color = 0x7f060002;

  /**
   * An ID has to go through a lookup before anything is drawn. ContextCompat.getColor(context,
   * R$color.abc_background_cache_hint_selector_material_dark) yields the stored color, while
   * handing the raw int to a setter that expects ARGB paints the ID itself as a color.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060003;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f060004;

  /**
   * When the resource behind an ID is a color state list, getColor returns only its default color.
   * getColorStateList keeps the per-state colors, for example the pressed and disabled ones a view
   * switches between.
   */
  public static final int abc_btn_colored_borderless_text_material = 0x7f060005;

  public static final int abc_btn_colored_text_material = 0x7f060006;

  public static final int abc_color_highlight_material = 0x7f060007;

  public static final int abc_decor_view_status_guard = 0x7f060008;

  public static final int abc_decor_view_status_guard_light = 0x7f060009;

  public static final int abc_hint_foreground_material_dark = 0x7f06000a;

  public static final int abc_hint_foreground_material_light = 0x7f06000b;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f06000c;

  public static final int abc_primary_text_disable_only_material_light = 0x7f06000d;

  public static final int abc_primary_text_material_dark = 0x7f06000e;

  public static final int abc_primary_text_material_light = 0x7f06000f;

  public static final int abc_search_url_text = 0x7f060010;

  public static final int abc_search_url_text_normal = 0x7f060011;

  public static final int abc_search_url_text_pressed = 0x7f060012;

  public static final int abc_search_url_text_selected = 0x7f060013;

  public static final int abc_secondary_text_material_dark = 0x7f060014;

  public static final int abc_secondary_text_material_light = 0x7f060015;

  public static final int abc_tint_btn_checkable = 0x7f060016;

  public static final int abc_tint_default = 0x7f060017;

  public static final int abc_tint_edittext = 0x7f060018;

  public static final int abc_tint_seek_thumb = 0x7f060019;

  public static final int abc_tint_spinner = 0x7f06001a;

  public static final int abc_tint_switch_track = 0x7f06001b;

  /**
   * The values are compile-time constants and no two of them are equal, so they can serve as case
   * labels in a switch within this module without a duplicate-label error.
   */
  public static final int accent_material_dark = 0x7f06001c;

  public static final int accent_material_light = 0x7f06001d;

  public static final int alert_dialog_darklight = 0x7f06001e;

  public static final int androidx_core_ripple_material_light = 0x7f06001f;

  public static final int androidx_core_secondary_text_default_material_light = 0x7f060020;

  public static final int app_main_color = 0x7f060021;

  public static final int app_main_color_deep = 0x7f060022;

  public static final int background_floating_material_dark = 0x7f060023;

  public static final int background_floating_material_light = 0x7f060024;

  public static final int background_material_dark = 0x7f060025;

  public static final int background_material_light = 0x7f060026;

  /**
   * Entry index 0x27 is 39, so this ID is 2131099648 + 39 = 2131099687. A lookup finds the entry
   * by those low bits, which is why the number, and not the field name, decides which color a call
   * returns.
   */
  public static final int black = 0x7f060027;

  public static final int black_313944 = 0x7f060028;

  public static final int black_313944_a = 0x7f060029;

  public static final int black_313944_a30 = 0x7f06002a;

  public static final int black_58 = 0x7f06002b;

  public static final int black_58_a = 0x7f06002c;

  public static final int black_overlay = 0x7f06002d;

  /**
   * Resources.getColor(int) without a theme cannot resolve theme attributes that a state list
   * refers to. ContextCompat.getColor(context, id) passes the context's theme, so the same ID can
   * give different colors under different themes.
   */
  public static final int blue = 0x7f06002e;

  public static final int bottom_container_bg = 0x7f06002f;

  public static final int bright_foreground_disabled_material_dark = 0x7f060030;

  public static final int bright_foreground_disabled_material_light = 0x7f060031;

  public static final int bright_foreground_inverse_material_dark = 0x7f060032;

  public static final int bright_foreground_inverse_material_light = 0x7f060033;

  public static final int bright_foreground_material_dark = 0x7f060034;

  public static final int bright_foreground_material_light = 0x7f060035;

  public static final int browser_actions_bg_grey = 0x7f060036;

  public static final int browser_actions_divider_color = 0x7f060037;

  public static final int browser_actions_text_color = 0x7f060038;

  public static final int browser_actions_title_color = 0x7f060039;

  public static final int button_material_dark = 0x7f06003a;

  public static final int button_material_light = 0x7f06003b;

  public static final int cardview_dark_background = 0x7f06003c;

  public static final int cardview_light_background = 0x7f06003d;

  public static final int cardview_shadow_end_color = 0x7f06003e;

  public static final int cardview_shadow_start_color = 0x7f06003f;

  public static final int checkbox_themeable_attribute_color = 0x7f060040;

  /**
   * Field names keep the resource's own spelling, camel case included, so colorAccent and
   * color_accent would be two different entries. This one sits at index 0x41, which is 65.
   */
  public static final int colorAccent = 0x7f060041;

  public static final int colorPrimary = 0x7f060042;

  public static final int colorPrimaryDark = 0x7f060043;

  public static final int design_bottom_navigation_shadow_color = 0x7f060044;

  public static final int design_box_stroke_color = 0x7f060045;

  public static final int design_dark_default_color_background = 0x7f060046;

  public static final int design_dark_default_color_error = 0x7f060047;

  public static final int design_dark_default_color_on_background = 0x7f060048;

  public static final int design_dark_default_color_on_error = 0x7f060049;

  public static final int design_dark_default_color_on_primary = 0x7f06004a;

  public static final int design_dark_default_color_on_secondary = 0x7f06004b;

  public static final int design_dark_default_color_on_surface = 0x7f06004c;

  public static final int design_dark_default_color_primary = 0x7f06004d;

  public static final int design_dark_default_color_primary_dark = 0x7f06004e;

  public static final int design_dark_default_color_primary_variant = 0x7f06004f;

  public static final int design_dark_default_color_secondary = 0x7f060050;

  public static final int design_dark_default_color_secondary_variant = 0x7f060051;

  public static final int design_dark_default_color_surface = 0x7f060052;

  public static final int design_default_color_background = 0x7f060053;

  public static final int design_default_color_error = 0x7f060054;

  public static final int design_default_color_on_background = 0x7f060055;

  public static final int design_default_color_on_error = 0x7f060056;

  public static final int design_default_color_on_primary = 0x7f060057;

  public static final int design_default_color_on_secondary = 0x7f060058;

  public static final int design_default_color_on_surface = 0x7f060059;

  public static final int design_default_color_primary = 0x7f06005a;

  public static final int design_default_color_primary_dark = 0x7f06005b;

  public static final int design_default_color_primary_variant = 0x7f06005c;

  public static final int design_default_color_secondary = 0x7f06005d;

  public static final int design_default_color_secondary_variant = 0x7f06005e;

  public static final int design_default_color_surface = 0x7f06005f;

  /**
   * If an ID from this class is looked up in a Resources object whose table lacks it, getColor
   * throws Resources.NotFoundException rather than returning a fallback color. This entry's index
   * is 0x60, which is 96.
   */
  public static final int design_error = 0x7f060060;

  public static final int design_fab_shadow_end_color = 0x7f060061;

  public static final int design_fab_shadow_mid_color = 0x7f060062;

  public static final int design_fab_shadow_start_color = 0x7f060063;

  public static final int design_fab_stroke_end_inner_color = 0x7f060064;

  public static final int design_fab_stroke_end_outer_color = 0x7f060065;

  public static final int design_fab_stroke_top_inner_color = 0x7f060066;

  public static final int design_fab_stroke_top_outer_color = 0x7f060067;

  public static final int design_icon_tint = 0x7f060068;

  public static final int design_snackbar_background_color = 0x7f060069;

  public static final int dialog_btn_n = 0x7f06006a;

  public static final int dialog_btn_p = 0x7f06006b;

  public static final int dim_foreground_disabled_material_dark = 0x7f06006c;

  public static final int dim_foreground_disabled_material_light = 0x7f06006d;

  public static final int dim_foreground_material_dark = 0x7f06006e;

  public static final int dim_foreground_material_light = 0x7f06006f;

  /**
   * A color read once for an ID can differ after a configuration change such as night mode. A
   * value cached by a caller must be read again from the ID after such a change.
   */
  public static final int divider = 0x7f060070;

  public static final int dracula_bottom_toolbar_apply = 0x7f060071;

  public static final int dracula_bottom_toolbar_apply_text = 0x7f060072;

  public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f060073;

  public static final int dracula_capture = 0x7f060074;

  public static final int dracula_preview_bottom_toolbar_apply = 0x7f060075;

  public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f060076;

  public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f060077;

  public static final int dracula_primary_dark = 0x7f060078;

  public static final int error_color_material_dark = 0x7f060079;

  public static final int error_color_material_light = 0x7f06007a;

  public static final int exo_black_opacity_60 = 0x7f06007b;

  public static final int exo_black_opacity_70 = 0x7f06007c;

  public static final int exo_bottom_bar_background = 0x7f06007d;

  public static final int exo_edit_mode_background_color = 0x7f06007e;

  public static final int exo_error_message_background_color = 0x7f06007f;

  public static final int exo_styled_error_message_background = 0x7f060080;

  public static final int exo_white = 0x7f060081;

  public static final int exo_white_opacity_70 = 0x7f060082;

  public static final int foreground_material_dark = 0x7f060083;

  public static final int foreground_material_light = 0x7f060084;

  /**
   * Names that end in numbers or hex-like text, such as this one or black_313944, still name
   * entries and not values. The color this ID yields is whatever the resource table stores at
   * index 0x85 (133), and it can only be obtained through a lookup.
   */
  public static final int gray_80 = 0x7f060085;

  public static final int green = 0x7f060086;

  public static final int green_1c = 0x7f060087;

  public static final int grey = 0x7f060088;

  public static final int grey_4a = 0x7f060089;

  public static final int grey_dd = 0x7f06008a;

  public static final int highlighted_text_material_dark = 0x7f06008b;

  public static final int highlighted_text_material_light = 0x7f06008c;

  public static final int material_blue_grey_800 = 0x7f06008d;

  public static final int material_blue_grey_900 = 0x7f06008e;

  public static final int material_blue_grey_950 = 0x7f06008f;

  public static final int material_cursor_color = 0x7f060090;

  public static final int material_deep_teal_200 = 0x7f060091;

  public static final int material_deep_teal_500 = 0x7f060092;

  public static final int material_grey_100 = 0x7f060093;

  public static final int material_grey_300 = 0x7f060094;

  public static final int material_grey_50 = 0x7f060095;

  public static final int material_grey_600 = 0x7f060096;

  public static final int material_grey_800 = 0x7f060097;

  public static final int material_grey_850 = 0x7f060098;

  public static final int material_grey_900 = 0x7f060099;

  public static final int material_on_background_disabled = 0x7f06009a;

  public static final int material_on_background_emphasis_high_type = 0x7f06009b;

  public static final int material_on_background_emphasis_medium = 0x7f06009c;

  public static final int material_on_primary_disabled = 0x7f06009d;

  public static final int material_on_primary_emphasis_high_type = 0x7f06009e;

  public static final int material_on_primary_emphasis_medium = 0x7f06009f;

  public static final int material_on_surface_disabled = 0x7f0600a0;

  public static final int material_on_surface_emphasis_high_type = 0x7f0600a1;

  public static final int material_on_surface_emphasis_medium = 0x7f0600a2;

  /**
   * Comparing two IDs with == tells whether they name the same entry, nothing more. Two different
   * IDs can resolve to equal colors, and one ID can resolve to different colors in different
   * configurations.
   */
  public static final int material_on_surface_stroke = 0x7f0600a3;

  public static final int material_slider_active_tick_marks_color = 0x7f0600a4;

  public static final int material_slider_active_track_color = 0x7f0600a5;

  public static final int material_slider_halo_color = 0x7f0600a6;

  public static final int material_slider_inactive_tick_marks_color = 0x7f0600a7;

  public static final int material_slider_inactive_track_color = 0x7f0600a8;

  public static final int material_slider_thumb_color = 0x7f0600a9;

  public static final int material_timepicker_button_background = 0x7f0600aa;

  public static final int material_timepicker_button_stroke = 0x7f0600ab;

  public static final int material_timepicker_clock_text_color = 0x7f0600ac;

  public static final int material_timepicker_clockface = 0x7f0600ad;

  public static final int material_timepicker_modebutton_tint = 0x7f0600ae;

  public static final int matisse_thumbnail_shadow = 0x7f0600af;

  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600b0;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600b1;

  public static final int mtrl_bottom_nav_item_tint = 0x7f0600b2;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f0600b3;

  public static final int mtrl_btn_bg_color_selector = 0x7f0600b4;

  public static final int mtrl_btn_ripple_color = 0x7f0600b5;

  public static final int mtrl_btn_stroke_color_selector = 0x7f0600b6;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600b7;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600b8;

  public static final int mtrl_btn_text_color_disabled = 0x7f0600b9;

  public static final int mtrl_btn_text_color_selector = 0x7f0600ba;

  public static final int mtrl_btn_transparent_bg_color = 0x7f0600bb;

  public static final int mtrl_calendar_item_stroke_color = 0x7f0600bc;

  public static final int mtrl_calendar_selected_range = 0x7f0600bd;

  public static final int mtrl_card_view_foreground = 0x7f0600be;

  public static final int mtrl_card_view_ripple = 0x7f0600bf;

  public static final int mtrl_chip_background_color = 0x7f0600c0;

  public static final int mtrl_chip_close_icon_tint = 0x7f0600c1;

  public static final int mtrl_chip_surface_color = 0x7f0600c2;

  public static final int mtrl_chip_text_color = 0x7f0600c3;

  public static final int mtrl_choice_chip_background_color = 0x7f0600c4;

  public static final int mtrl_choice_chip_ripple_color = 0x7f0600c5;

  /**
   * Resource IDs are plain ints, so nothing in the type stops a color ID from being passed where a
   * string or dimension ID is expected, and the mistake surfaces only at run time. Marking
   * parameters with the androidx.annotation.ColorRes annotation lets lint flag such mixes at build
   * time.
   */
  public static final int mtrl_choice_chip_text_color = 0x7f0600c6;

  public static final int mtrl_error = 0x7f0600c7;

  public static final int mtrl_fab_bg_color_selector = 0x7f0600c8;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f0600c9;

  public static final int mtrl_fab_ripple_color = 0x7f0600ca;

  public static final int mtrl_filled_background_color = 0x7f0600cb;

  public static final int mtrl_filled_icon_tint = 0x7f0600cc;

  public static final int mtrl_filled_stroke_color = 0x7f0600cd;

  public static final int mtrl_indicator_text_color = 0x7f0600ce;

  public static final int mtrl_navigation_item_background_color = 0x7f0600cf;

  public static final int mtrl_navigation_item_icon_tint = 0x7f0600d0;

  public static final int mtrl_navigation_item_text_color = 0x7f0600d1;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0600d2;

  public static final int mtrl_on_surface_ripple_color = 0x7f0600d3;

  public static final int mtrl_outlined_icon_tint = 0x7f0600d4;

  public static final int mtrl_outlined_stroke_color = 0x7f0600d5;

  public static final int mtrl_popupmenu_overlay_color = 0x7f0600d6;

  public static final int mtrl_scrim_color = 0x7f0600d7;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f0600d8;

  public static final int mtrl_tabs_icon_color_selector = 0x7f0600d9;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600da;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600db;

  public static final int mtrl_tabs_ripple_color = 0x7f0600dc;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0600dd;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600de;

  public static final int mtrl_textinput_disabled_color = 0x7f0600df;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600e0;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0600e1;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600e2;

  public static final int notification_action_color_filter = 0x7f0600e3;

  public static final int notification_icon_bg_color = 0x7f0600e4;

  public static final int notification_material_background_media_default_color = 0x7f0600e5;

  public static final int orange = 0x7f0600e6;

  public static final int orange_dark = 0x7f0600e7;

  public static final int preview_bottom_size = 0x7f0600e8;

  public static final int preview_bottom_toolbar_bg = 0x7f0600e9;

  public static final int primary_dark_material_dark = 0x7f0600ea;

  public static final int primary_dark_material_light = 0x7f0600eb;

  public static final int primary_material_dark = 0x7f0600ec;

  public static final int primary_material_light = 0x7f0600ed;

  public static final int primary_text_default_material_dark = 0x7f0600ee;

  public static final int primary_text_default_material_light = 0x7f0600ef;

  public static final int primary_text_disabled_material_dark = 0x7f0600f0;

  public static final int primary_text_disabled_material_light = 0x7f0600f1;

  public static final int radiobutton_themeable_attribute_color = 0x7f0600f2;

  public static final int ripple_material_dark = 0x7f0600f3;

  public static final int ripple_material_light = 0x7f0600f4;

  public static final int secondary_text_default_material_dark = 0x7f0600f5;

  public static final int secondary_text_default_material_light = 0x7f0600f6;

  public static final int secondary_text_disabled_material_dark = 0x7f0600f7;

  public static final int secondary_text_disabled_material_light = 0x7f0600f8;

  public static final int select_color = 0x7f0600f9;

  public static final int sl_color_episode_item = 0x7f0600fa;

  public static final int sl_color_episode_variety_item = 0x7f0600fb;

  public static final int sl_tab_color_item_episode = 0x7f0600fc;

  public static final int sl_tab_color_item_search = 0x7f0600fd;

  public static final int sl_tab_commcolor = 0x7f0600fe;

  public static final int sl_tab_commcolor_blue = 0x7f0600ff;

  public static final int style_color = 0x7f060100;

  public static final int switch_thumb_disabled_material_dark = 0x7f060101;

  public static final int switch_thumb_disabled_material_light = 0x7f060102;

  public static final int switch_thumb_material_dark = 0x7f060103;

  public static final int switch_thumb_material_light = 0x7f060104;

  public static final int switch_thumb_normal_material_dark = 0x7f060105;

  public static final int switch_thumb_normal_material_light = 0x7f060106;

  public static final int test_mtrl_calendar_day = 0x7f060107;

  public static final int test_mtrl_calendar_day_selected = 0x7f060108;

  public static final int text_color_item_filter = 0x7f060109;

  public static final int textcolor_videorecord_delete = 0x7f06010a;

  public static final int title_textcolor = 0x7f06010b;

  public static final int tooltip_background_dark = 0x7f06010c;

  public static final int tooltip_background_light = 0x7f06010d;

  /**
   * Passing R$color.transparent straight to View.setBackgroundColor does not give a clear
   * background. Read as ARGB, 0x7f06010e has alpha 0x7f (127 of 255) over red 0x06, green 0x01 and
   * blue 0x0e. Only the value returned by getColor for this ID is the color the resource table
   * stores for it.
   */
  public static final int transparent = 0x7f06010e;

  public static final int transparent_2e = 0x7f06010f;

  public static final int transparent_99 = 0x7f060110;

  public static final int transparent_black = 0x7f060111;

  public static final int transparent_pressed = 0x7f060112;

  public static final int transparent_pressed2 = 0x7f060113;

  /**
   * Like every other field here, this one is public, so any class in the app can read it. The
   * final modifier stops reassignment, so an ID cannot change while the app runs.
   */
  public static final int tt_adx_logo_des_bg = 0x7f060114;

  public static final int tt_adx_logo_desc = 0x7f060115;

  public static final int tt_app_detail_bg = 0x7f060116;

  public static final int tt_app_detail_line_bg = 0x7f060117;

  public static final int tt_app_detail_privacy_text_bg = 0x7f060118;

  public static final int tt_app_detail_stroke_bg = 0x7f060119;

  public static final int tt_appdownloader_notification_material_background_color = 0x7f06011a;

  public static final int tt_appdownloader_notification_title_color = 0x7f06011b;

  public static final int tt_appdownloader_s1 = 0x7f06011c;

  public static final int tt_appdownloader_s13 = 0x7f06011d;

  public static final int tt_appdownloader_s18 = 0x7f06011e;

  public static final int tt_appdownloader_s4 = 0x7f06011f;

  public static final int tt_appdownloader_s8 = 0x7f060120;

  public static final int tt_cancle_bg = 0x7f060121;

  public static final int tt_common_download_bg = 0x7f060122;

  public static final int tt_common_download_btn_bg = 0x7f060123;

  public static final int tt_dislike_dialog_background = 0x7f060124;

  public static final int tt_dislike_transparent = 0x7f060125;

  public static final int tt_divider = 0x7f060126;

  public static final int tt_download_app_name = 0x7f060127;

  public static final int tt_download_bar_background = 0x7f060128;

  public static final int tt_download_bar_background_new = 0x7f060129;

  public static final int tt_download_text_background = 0x7f06012a;

  /**
   * IDs may be reassigned when resources are added or removed in another build. An ID saved to
   * disk or sent elsewhere and read back by a different build can point at another color, while
   * the resource name survives such changes and Resources.getIdentifier can turn it back into an
   * ID.
   */
  public static final int tt_draw_btn_back = 0x7f06012b;

  public static final int tt_full_background = 0x7f06012c;

  public static final int tt_full_interaction_bar_background = 0x7f06012d;

  public static final int tt_full_interaction_dialog_background = 0x7f06012e;

  public static final int tt_full_screen_skip_bg = 0x7f06012f;

  public static final int tt_full_status_bar_color = 0x7f060130;

  public static final int tt_header_font = 0x7f060131;

  public static final int tt_heise3 = 0x7f060132;

  public static final int tt_listview = 0x7f060133;

  public static final int tt_listview_press = 0x7f060134;

  public static final int tt_rating_comment = 0x7f060135;

  public static final int tt_rating_comment_vertical = 0x7f060136;

  public static final int tt_rating_star = 0x7f060137;

  public static final int tt_skip_red = 0x7f060138;

  public static final int tt_ssxinbaise4 = 0x7f060139;

  public static final int tt_ssxinbaise4_press = 0x7f06013a;

  public static final int tt_ssxinheihui3 = 0x7f06013b;

  public static final int tt_ssxinhongse1 = 0x7f06013c;

  public static final int tt_ssxinmian1 = 0x7f06013d;

  public static final int tt_ssxinmian11 = 0x7f06013e;

  public static final int tt_ssxinmian15 = 0x7f06013f;

  public static final int tt_ssxinmian6 = 0x7f060140;

  public static final int tt_ssxinmian7 = 0x7f060141;

  public static final int tt_ssxinmian8 = 0x7f060142;

  public static final int tt_ssxinxian11 = 0x7f060143;

  public static final int tt_ssxinxian11_selected = 0x7f060144;

  public static final int tt_ssxinxian3 = 0x7f060145;

  public static final int tt_ssxinxian3_press = 0x7f060146;

  /**
   * Resources.getResourceEntryName turns an ID back into its name. This helps when only a hex ID
   * appears, for example in a NotFoundException message.
   */
  public static final int tt_ssxinzi12 = 0x7f060147;

  public static final int tt_ssxinzi15 = 0x7f060148;

  public static final int tt_ssxinzi4 = 0x7f060149;

  public static final int tt_ssxinzi9 = 0x7f06014a;

  public static final int tt_text_font = 0x7f06014b;

  public static final int tt_titlebar_background_dark = 0x7f06014c;

  public static final int tt_titlebar_background_ffffff = 0x7f06014d;

  public static final int tt_titlebar_background_light = 0x7f06014e;

  public static final int tt_trans_black = 0x7f06014f;

  public static final int tt_trans_half_black = 0x7f060150;

  public static final int tt_transparent = 0x7f060151;

  public static final int tt_video_player_text = 0x7f060152;

  public static final int tt_video_player_text_withoutnight = 0x7f060153;

  public static final int tt_video_playerbg_color = 0x7f060154;

  public static final int tt_video_shadow_color = 0x7f060155;

  public static final int tt_video_shaoow_color_fullscreen = 0x7f060156;

  public static final int tt_video_time_color = 0x7f060157;

  public static final int tt_video_traffic_tip_background_color = 0x7f060158;

  public static final int tt_video_transparent = 0x7f060159;

  public static final int tt_white = 0x7f06015a;

  public static final int ttdownloader_transparent = 0x7f06015b;

  /**
   * For 0x7f06015c the index 0x15c is 348, so the ID is 2131099648 + 348 = 2131099996. A lookup
   * returns the ARGB value stored for entry 348 under the current configuration, so a qualified
   * variant of the resource, such as a night one, can give a different result for the same ID.
   */
  public static final int white = 0x7f06015c;

  public static final int white_pressed = 0x7f06015d;

  public static final int windowBackground = 0x7f06015e;

  public static final int zhihu_album_dropdown_count_text = 0x7f06015f;

  public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7f060160;

  public static final int zhihu_album_dropdown_title_text = 0x7f060161;

  public static final int zhihu_album_empty_view = 0x7f060162;

  public static final int zhihu_album_popup_bg = 0x7f060163;

  public static final int zhihu_bottom_toolbar_apply = 0x7f060164;

  public static final int zhihu_bottom_toolbar_apply_text = 0x7f060165;

  public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7f060166;

  public static final int zhihu_bottom_toolbar_bg = 0x7f060167;

  public static final int zhihu_bottom_toolbar_preview = 0x7f060168;

  public static final int zhihu_bottom_toolbar_preview_text = 0x7f060169;

  public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7f06016a;

  /**
   * Logs show IDs in hex, and subtracting the base 0x7f060000 gives the entry. For example,
   * 0x7f06016b − 0x7f060000 = 0x16b = 1·256 + 6·16 + 11 = 363, which leads back to this field.
   */
  public static final int zhihu_capture = 0x7f06016b;

  public static final int zhihu_check_original_radio_disable = 0x7f06016c;

  public static final int zhihu_item_checkCircle_backgroundColor = 0x7f06016d;

  public static final int zhihu_item_checkCircle_borderColor = 0x7f06016e;

  public static final int zhihu_item_placeholder = 0x7f06016f;

  public static final int zhihu_page_bg = 0x7f060170;

  public static final int zhihu_preview_bottom_toolbar_apply = 0x7f060171;

  public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7f060172;

  public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7f060173;

  public static final int zhihu_preview_bottom_toolbar_back_text = 0x7f060174;

  public static final int zhihu_primary = 0x7f060175;

  /**
   * This is the highest ID in the class, index 0x176 = 374, which gives 375 color constants in
   * all. The 16-bit index field could hold up to 65536 entries of this type.
   */
  public static final int zhihu_primary_dark = 0x7f060176;
}
