/*
 * Forwards BodyWriter calls unchanged to an okio BufferedSink, so body bytes collect in that sink
 * until it is flushed.
 */
package com.android.moonvideo.uploadservice.okhttp;

import com.android.moonvideo.uploadservice.http.BodyWriter;

import java.io.IOException;

import okio.BufferedSink;

public class OkHttpBodyWriter extends BodyWriter {
    private BufferedSink mSink;

    protected OkHttpBodyWriter(BufferedSink sink) {
        this.mSink = sink;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mSink.write(buffer);
    }

    /**
     * Writes only the first count bytes of buffer, starting at index 0.
     */
    @Override
    public void write(byte[] buffer, int count) throws IOException {
        mSink.write(buffer, 0, count);
    }

    @Override
    public void flush() throws IOException {
        mSink.flush();
    }
}
