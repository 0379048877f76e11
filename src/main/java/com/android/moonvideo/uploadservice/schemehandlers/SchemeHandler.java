package com.android.moonvideo.uploadservice.schemehandlers;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Scheme handlers can provide useful metadata for the given file Uri.
 */
public interface SchemeHandler {
    /**
     * Initializes the scheme handler.
     * @param uriString URI as string to use.
     */
    void init(String uriString);

    /**
     * Gets an {@link InputStream} for the given URI.
     * @param context Application context
     * @return {@link InputStream}
     * @throws FileNotFoundException if the content cannot be opened
     */
    InputStream getInputStream(Context context) throws FileNotFoundException;

    /**
     * Gets the name of the given URI.
     * @param context Application context
     * @return Name of the URI
     */
    String getName(Context context);

    /**
     * Gets the content type of the given URI.
     * @param context Application context
     * @return MIME content type.
     */
    String getContentType(Context context);

    /**
     * Gets the length of the given URI.
     * @param context Application context
     * @return length of the content pointed by the given URI.
     */
    long getLength(Context context);
}
