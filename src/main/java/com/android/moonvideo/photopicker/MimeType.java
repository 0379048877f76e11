/*
 * Media types the picker can offer, each holding its MIME string, with ofImage and ofVideo giving
 * the two groups.
 */
package com.android.moonvideo.photopicker;

import java.util.EnumSet;
import java.util.Set;

/** The media types the picker can offer, by their MIME type. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm");

    public final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        // A new EnumSet on each call, so one caller can change it without affecting others.
        return EnumSet.of(JPEG, PNG, GIF, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM);
    }

    public boolean isVideo() {
        // Decided by the "video/" prefix alone, so MPEG through WEBM are true and the four image
        // types are false.
        return mimeTypeName.startsWith("video/");
    }
}
