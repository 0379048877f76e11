/*
 * Models a share response made of an "info" object and a "ret" status object. Each part is parsed
 * in place by its own parse method when the outer loop reaches its key. The constructor creates
 * both parts, so hasShareType and hasErrorCode work even when a key is absent. An error code of
 * -100 marks that no errorCode was read.
 */
package com.android.moonvideo.share.model;

import app.params.JsonModel;

import com.android.moonvideo.share.model.adapter.ShareInfoReportJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import app.util.JsonReaderUtils;

import java.io.IOException;

/**
 * Gson reads this type through the named adapter, which calls parse instead of filling fields by
 * reflection.
 */
@JsonAdapter(ShareInfoReportJsonAdapter.class)
public class ShareInfoReport implements JsonModel {
    public Ret ret;
    public ShareInfo info;

    public ShareInfoReport() {
        this.ret = new Ret();
        this.info = new ShareInfo();
    }

    public boolean hasShareType() {
        return this.info.shareType != 0;
    }

    /**
     * True whenever the code differs from the -100 start value, so a received 0 still counts as
     * present.
     */
    public boolean hasErrorCode() {
        return this.ret.errorCode != -100;
    }

    @Override
    public void parse(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("info", name, reader)) {
                // Both parts parse into the objects made by the constructor, so "info" and "ret"
                // may arrive in either order.
                this.info.parse(reader);
            } else if (JsonReaderUtils.nameEqualsNotNull("ret", name, reader)) {
                this.ret.parse(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Non-static inner class, so each Ret is bound to an enclosing report.
     */
    public final class Ret implements JsonModel
    {
        public int errorCode;

        public Ret(){
            this.errorCode = -100;
        }

        @Override
        public void parse(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("msg".equals(name)) {
                    // the message is read but not kept
                    reader.nextString();
                } else if ("errorCode".equals(name)) {
                    // Any failure reading the code is caught and the value skipped, which leaves
                    // -100 in place.
                    try {
                        this.errorCode = reader.nextInt();
                    } catch (Throwable th) {
                        reader.skipValue();
                        th.printStackTrace();
                    }

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
    }
}
