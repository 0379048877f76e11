/*
 * Holds the single font resource ID, type byte 0x09, for font lookups.
 */
package com.android.moonvideo;

public final class R$font {
  public static final int roboto_medium_numbers = 0x7f090000;
}
