/*
 * Holds one client-certificate entry from site configuration: a list of domain patterns plus the
 * clientP12 and privatePassword strings, filled by parseFromJson. matchesDomain then tests a site
 * id against the stored patterns.
 */
package com.android.moonvideo.detail.model;

import app.params.JsonModel;

import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SSL implements JsonModel {

    public List<String> domains = new ArrayList<>(4);

    public String clientP12 = "";
    public String privatePassword = "";

    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("domains", name, reader)) {
                if (JsonReaderUtils.isBeginArray(reader)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String domain = reader.nextString();
                        domains.add(domain);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (JsonReaderUtils.nameEqualsNotNull("clientP12", name, reader)) {
                clientP12 = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("privPasswd", name, reader)) {
                privatePassword = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("serverCert", name, reader)) {
                // serverCert and allowInvalidCertificates are consumed without being stored.
                reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("allowInvalidCertificates", name, reader)) {
                reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Each domain string is compiled as a regular expression on every call, and find accepts a
     * match anywhere in siteId; e.g. pattern "video" matches "myvideo01". With no domains the
     * result is false, and a string that is not a valid regex throws PatternSyntaxException.
     */
    public boolean matchesDomain(String siteId) {
        for (String domain : domains) {
            Pattern pattern = Pattern.compile(domain);
            if (pattern.matcher(siteId).find()) {
                return true;
            }
        }
        return false;
    }
}
