/*
 * Forwards BodyWriter calls unchanged to a plain OutputStream, so body bytes from a
 * RequestBodyDelegate go straight into that stream with no buffering here.
 */
package com.android.moonvideo.uploadservice.http.impl;

import com.android.moonvideo.uploadservice.http.BodyWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the HTTP body to an {@link OutputStream}.
 */
public class HurlBodyWriter extends BodyWriter {
    private OutputStream mOutputStream;

    public HurlBodyWriter(OutputStream outputStream) {
        this.mOutputStream = outputStream;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mOutputStream.write(buffer);
    }

    /**
     * Sends bytes 0 to count-1 of buffer, always from index 0, so count must not exceed
     * buffer.length.
     */
    @Override
    public void write(byte[] buffer, int count) throws IOException {
        mOutputStream.write(buffer, 0, count);
    }

    @Override
    public void flush() throws IOException {
        mOutputStream.flush();
    }
}
