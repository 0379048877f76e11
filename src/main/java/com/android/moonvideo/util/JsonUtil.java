/*
 * Small helpers that inspect the next token of a Gson JsonReader through peek, so nothing is
 * consumed, to decide how a field should be read.
 */
package com.android.moonvideo.util;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class JsonUtil {

    /**
     * The name match ignores case, and a JSON null value makes this false so the caller can skip
     * the value instead of reading it.
     */
    public static boolean equals(@NonNull String expectedName, String actualName, JsonReader reader) throws IOException {
        return expectedName.equalsIgnoreCase(actualName) && (reader.peek() != JsonToken.NULL);
    }

    public static boolean isJsonObject(JsonReader reader) throws IOException {
        return reader.peek() == JsonToken.BEGIN_OBJECT;
    }

    public static boolean isJsonArray(JsonReader reader) throws IOException {
        return reader.peek() == JsonToken.BEGIN_ARRAY;
    }

    public static boolean isJsonString(@NonNull String expectedName, String actualName, JsonReader reader) throws IOException {
        // 数字类型也按字符串处理
        return expectedName.equalsIgnoreCase(actualName)
                && ((reader.peek() == JsonToken.STRING) || (reader.peek() == JsonToken.NUMBER));
    }
}
