/*
 * Both methods map the path through resolve and never throw for I/O errors. A failed read gives an
 * empty string, and a failed write only prints the trace.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes small text files. A relative path is taken from the external storage root,
 * so the value survives a reinstall.
 */
public class StorageUtils {

    public static String readString(String path) {
        File file = resolve(path);
        // A missing file or a directory reads as an empty string. The content is trimmed, so a
        // trailing newline is dropped.
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeString(String path, String value) {
        File file = resolve(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Files.write with no options creates the file or truncates it first, so the old value
            // is replaced.
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File resolve(String path) {
        File file = new File(path);
        // For example, a/id.txt becomes a/id.txt under the external storage directory.
        return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
    }
}
