/*
 * Contract for a bitmap pool with memory trimming; put reports whether the bitmap was accepted.
 */
package app.cache2;

import android.graphics.Bitmap;

public interface BitmapPoolApi {

    void clearMemory();

    void trimMemory(int level);

    boolean put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);
}
