package com.android.moonvideo.uploadservice.http;

import com.android.moonvideo.uploadservice.NameValue;
import com.android.moonvideo.uploadservice.ServerResponse;

import java.io.IOException;
import java.util.List;

/**
 * HTTP connection interface.
 * <p>
 * Implementers provide the required means to talk to servers.
 */
public interface HttpConnection {
    /**
     * Writes the request body to the stream.
     */
    public interface RequestBodyDelegate {
        /**
         * Writes the request body.
         * @param bodyStream Body stream to write to
         * @throws IOException if something weird happens when writing to the stream
         */
        void onBodyReady(BodyWriter bodyStream) throws IOException;
    }

    /**
     * Sets request headers.
     * <p>
     * Call {@link #setTotalBodyBytes} AFTER setting headers.
     * @param headers Request headers
     * @return This instance
     * @throws IOException if there's a problem while setting the headers
     */
    HttpConnection setHeaders(List<NameValue> headers)
            throws IOException;

    /**
     * Sets total body bytes for Content-Length and optionally,
     * Chunked mode.
     * @param totalBodyBytes Number of total bytes to be sent
     * @param chunkedStreamingMode true to enable chunkedStreamingMode
     * @return This instance
     */
    HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean chunkedStreamingMode);

    /**
     * Gets a {@link ServerResponse} from the connection.
     * @param requestBodyDelegate Request body delegate
     * @return {@link ServerResponse}
     * @throws IOException if any error occurs while processing the request.
     */
    ServerResponse getResponse(RequestBodyDelegate requestBodyDelegate)
            throws IOException;

    /**
     * Closes the HTTP connection.
     */
    void close();
}
