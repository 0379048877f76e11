/*
 * Wraps one shared Gson instance for converting between JSON text and objects, and supplies an
 * adapter that writes a Uri as its string form and reads it back with Uri.parse.
 */
package app.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * json工具类
 */
public class JsonUtils {

    /**
     * HTML escaping is off, so characters such as <, > and = stay literal in the output; Date
     * values use the pattern given here.
     */
    public static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    public static <T> T fromJson( String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object o) {
        // Any serialization failure is swallowed, and callers get the empty string, never an
        // exception.
        String result = "";
        try {
            result = gson.toJson(o);
        } catch (Exception e) {
        }
        return result;
    }

    static {
        new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriAdapter())
                .create();
    }

    public static class UriAdapter implements JsonSerializer<Uri>,
            JsonDeserializer<Uri> {

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.getAsString());
        }
    }
}
