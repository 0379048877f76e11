/*
 * Generic response wrapper holding a status code, data type, message, timestamp, collection flag
 * and typed payload. Its defaults are code -1, empty strings, timestamp 0, false and a null
 * payload.
 */
package com.android.moonvideo.mainpage.base.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class ResponseModel<T> implements JsonModel {
    public int code = -1;
    public String dataType = "";
    public String message = "";
    public Long timestamp = 0L;
    public boolean collection;
    public T data = null;

    public ResponseModel() {
        this.collection = false;
    }

    public void read(JsonReader reader) throws IOException {

    }
}
