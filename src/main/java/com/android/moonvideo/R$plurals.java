/*
 * Holds the three plural-string resource IDs, all under type byte 0x0f with entries 0x0000 through
 * 0x0002.
 */
package com.android.moonvideo;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 0x7f0f0000;
    public static final int exo_controls_rewind_by_amount_description = 0x7f0f0001;
    public static final int mtrl_badge_content_description = 0x7f0f0002;
}
