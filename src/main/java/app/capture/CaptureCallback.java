/*
 * Hands over a capture's content uri together with its file path.
 */
package app.capture;

import android.net.Uri;

/** Told of a photo or video the picker captured. */
public interface CaptureCallback {
    void onCaptured(Uri uri, String path);
}
