package com.android.moonvideo.uploadservice.http;

import java.io.IOException;

/**
 * Builder for {@link HttpConnection}s.
 */
public interface HttpStack {
    /**
     * Creates an instance of the {@link HttpConnection} that has been
     * properly configured for the given HTTP method.
     * @param uri Server url : http:// or https://
     * @param method HTTP method : GET, POST, PUT, PATCH
     * @return {@link HttpConnection}
     * @throws IOException in case of a problem or the connection was aborted
     */
    HttpConnection createNewConnection(String uri, String method)
            throws IOException;
}
