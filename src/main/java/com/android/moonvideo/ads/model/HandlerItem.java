/*
 * Holds a handler's url and data; both start as empty strings, not null.
 */
package com.android.moonvideo.ads.model;

/**
 * One callback the app calls when the ad reaches a HandlerType stage.
 */
public class HandlerItem {
    public String url = "";
    public String data = "";
}
