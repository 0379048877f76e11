/*
 * Checked wrapper whose message is taken from the cause's toString().
 */
package com.android.moonvideo.projection.m3u8;

/** A playlist that can't be read. */
public class ParseException extends Exception {
    public ParseException(Throwable cause) {
        super(cause);
    }
}
