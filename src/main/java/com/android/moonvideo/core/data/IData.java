/*
 * Data types fill their own fields from a Gson JsonReader stream.
 */
package com.android.moonvideo.core.data;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public interface IData {

    void read(JsonReader jsonReader) throws IOException;

}
