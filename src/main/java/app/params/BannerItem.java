/*
 * A banner can show any item that supplies an image URL.
 */
package app.params;

/**
 * Something a banner shows: an image at a URL.
 */
public interface BannerItem {
    String getUrl();
}
