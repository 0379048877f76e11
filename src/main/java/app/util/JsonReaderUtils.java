/*
 * Matches a JSON property name case-insensitively and checks the next token through peek, which
 * looks ahead without consuming, so the caller still reads the value afterwards.
 */
package app.util;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class JsonReaderUtils {

    public static boolean nameEqualsNotNull(@NonNull String name, String expect, JsonReader reader) throws IOException {
        return name.equalsIgnoreCase(expect) && reader.peek() != JsonToken.NULL;
    }

    public static boolean isBeginObject(JsonReader reader) throws IOException {
        return reader.peek() == JsonToken.BEGIN_OBJECT;
    }

    public static boolean isBeginArray(JsonReader reader) throws IOException {
        return reader.peek() == JsonToken.BEGIN_ARRAY;
    }

    public static boolean nameEqualsScalar(@NonNull String name, String expect, JsonReader reader) throws IOException {
        // Only STRING and NUMBER tokens count as scalars here; BOOLEAN and NULL make this return
        // false.
        return name.equalsIgnoreCase(expect) && (reader.peek() == JsonToken.STRING || reader.peek() == JsonToken.NUMBER);
    }

}
