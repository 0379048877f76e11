/*
 * Holds one mutable static string, empty until something assigns it.
 */
package com.android.moonvideo;

/**
 * Values the app decides at run time. DYNAMIC_DOMAIN, when set, is the host every request is
 * sent to instead of the one its service names.
 */
public class MoonConst {
    public static String DYNAMIC_DOMAIN = "";
}
