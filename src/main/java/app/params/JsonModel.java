/*
 * All four read methods default to doing nothing, so an implementer overrides only the one its
 * adapter calls. A call to any of the others consumes no JSON.
 */
package app.params;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A model that reads itself from a JSON object with its own reader; the model's TypeAdapter
 * calls the form the model writes.
 */
public interface JsonModel {
    default void parseFromJson(JsonReader reader) throws IOException {
    }

    default void readJson(JsonReader reader) throws IOException {
    }

    default void parse(JsonReader reader) throws IOException {
    }

    default void read(JsonReader reader) throws IOException {
    }
}
