/*
 * Stores reusable bitmaps grouped by exact width, height and config. put and get build a lookup
 * Key from KeyPool and hand it to GroupedLinkedMap. The map keeps that key if it starts a new
 * group, or offers it back to the pool if a matching group already exists. removeLast pops a
 * bitmap from the group at the tail of the map's list. The string helpers render the same
 * dimensions as "[100x200], ARGB_8888" for logging.
 */
package app.cache2;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public class BitmapPool implements Strategy {

    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();

    public static String toKey(int width, int height, Bitmap.Config config) {
        return dimensionsToKey(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The key may come from the pool and is kept only if it starts a new group; otherwise the
        // map offers it back.
        Key key = keyPool.obtain(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key,bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A miss still leaves an empty group behind in the map, so get returns null rather than
        // failing.
        Key key = keyPool.obtain(width, height, config);
        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public String makeKey(int width, int height, Bitmap.Config config) {
        return dimensionsToKey(width, height, config);
    }

    public static String dimensionsToKey(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public String getKey(Bitmap bitmap) {
        return bitmapToKey(bitmap);
    }

    public static String bitmapToKey(Bitmap bitmap) {
        return dimensionsToKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    public static class KeyPool extends ObjectPool<Key> {
        public Key obtain(int width, int height, Bitmap.Config config) {
            Key result = take();
            result.setDimensions(width, height, config);
            return result;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

    /**
     * Fields are mutable because KeyPool reuses instances; a key stored in the map must not be
     * reset while stored, or its hash would no longer match its bucket.
     */
    public static class Key implements Poolable {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        public void setDimensions(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void offer() {
            pool.put(this);
        }

        @Override
        public String toString() {
            return toKey(width, height, config);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                // config is compared by reference, which works for enum constants; a null config
                // only equals another null.
                return width == other.width && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: 100 by 200 with a null config gives 100*31+200 = 3300, then 3300*31 =
            // 102300.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }
    }
}
