// Stand-in for OkHttpUtils (com.zhy.http.okhttp): see OkHttpUtils.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the answer's body as destDir/destName, reporting progress from 0 to 1 with the total size.
 * The file only takes its name once it is whole.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallBack(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // The library's FileCallBack writes straight into destName; this stub writes destName.part
        // and renames it when done, throwing if the rename fails.
        File part = new File(dir, destName + ".part");
        final long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                RequestCall.post(() -> inProgress(progress, total, id));
            }
        }
        File file = new File(dir, destName);
        if (!part.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
        return file;
    }
}
