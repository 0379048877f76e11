/*
 * Gson type adapter that builds a ShareInfoReport and lets the report's own parse method consume
 * the reader.
 */
package com.android.moonvideo.share.model.adapter;

import com.android.moonvideo.share.model.ShareInfoReport;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ShareInfoReportJsonAdapter extends TypeAdapter<ShareInfoReport> {
    @Override
    public ShareInfoReport read(JsonReader reader)  {
        ShareInfoReport share = new ShareInfoReport();
        // An IOException mid-parse is printed and the partly filled report is still returned, with
        // unread fields at their constructor defaults.
        try {
            share.parse(reader);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return share;
    }

    @Override
    public void write(JsonWriter out, ShareInfoReport value) throws IOException {

    }
}
