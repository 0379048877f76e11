/*
 * Pool that keeps nothing: put always refuses the bitmap and both getters always return null, so
 * callers must allocate their own bitmaps.
 */
package app.cache2;

import android.graphics.Bitmap;

public class NullBitmapPool implements BitmapPoolApi {

    @Override
    public void clearMemory() {
        // Do nothing.
    }

    @Override
    public void trimMemory(int level) {
        // Do nothing.
    }

    @Override
    public boolean put(Bitmap bitmap) {
        return false;
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return null;
    }
}
