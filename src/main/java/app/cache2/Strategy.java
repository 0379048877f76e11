/*
 * Keyed bitmap storage: put, lookup by dimensions and config, tail eviction, key strings and byte
 * size.
 */
package app.cache2;

import android.graphics.Bitmap;

public interface Strategy {

    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String makeKey(int width, int height, Bitmap.Config config);

    String getKey(Bitmap bitmap);

    int getSize(Bitmap bitmap);
}
