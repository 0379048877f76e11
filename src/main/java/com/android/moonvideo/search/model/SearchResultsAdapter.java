/*
 * Gson adapter that builds SearchResults by letting the model parse itself from the reader.
 */
package com.android.moonvideo.search.model;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SearchResultsAdapter extends TypeAdapter<SearchResults> {

    @Override
    public void write(JsonWriter out, SearchResults value) throws IOException {

    }

    @Override
    public SearchResults read(JsonReader in) {

        SearchResults searchResults = new SearchResults();

        try {
            // Wrapping an IOException in the unchecked JsonSyntaxException makes Gson callers see
            // a parse failure instead of a partly filled result.
            searchResults.parseFromJson(in);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }

        return searchResults;
    }
}
