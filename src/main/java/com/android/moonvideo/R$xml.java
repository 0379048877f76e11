/*
 * Holds the IDs of the app's XML resources under type byte 0x13 for code that refers to these
 * files by resource ID. There are eleven entries, numbered 0x0000 through 0x000a in name order.
 */
package com.android.moonvideo;

public final class R$xml {
    public static final int file_paths = 0x7f130000;
    public static final int gdt_file_path = 0x7f130001;
    public static final int matisse_image_filepaths = 0x7f130002;
    public static final int network_security_config = 0x7f130003;
    public static final int new_app_file_paths = 0x7f130004;
    public static final int standalone_badge = 0x7f130005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f130006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f130007;
    public static final int standalone_badge_gravity_top_start = 0x7f130008;
    public static final int standalone_badge_offset = 0x7f130009;
    public static final int web_files_paths = 0x7f13000a;
}
