/*
 * Picks a MIME type from a path's extension through Android's MimeTypeMap, falling back to
 * video/mp4 for mp4 and to a generic binary type otherwise.
 */
package app.upload;

import android.webkit.MimeTypeMap;

public final class MimeUtils {

    public static String getMimeType(String path) {
        String fileExtension = null;
        // With no dot, lastIndexOf gives -1 and i = 0, so the whole path is tried as the
        // extension. For "clip.MP4", i = 5, giving "MP4", which is lowercased for lookup. A
        // trailing dot gives an empty extension.
        int i = path.lastIndexOf(".") + 1;
        if (i >= 0 && i <= path.length()) {
            fileExtension = path.substring(i);
        }
        if (fileExtension != null && !fileExtension.isEmpty()) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            if (mimeType != null) {
                return mimeType;
            } else {
                if ("mp4".equalsIgnoreCase(fileExtension)) {
                    return "video/mp4";
                }
                return "application/octet-stream";
            }
        } else {
            return "application/octet-stream";
        }
    }

}
