package text;

/**
 * Utility for finding Strings for characters using cached versions
 */
public class CharStrings {
    /**
     * The cache holds one interned String per char from 0 to 127, so the array has 128 slots;
     * charToString only reads it for those chars.
     */
    private static final int minCached = 0;
    private static final int maxCached = 127;
    public static final String[] cache = new String[maxCached - minCached + 1];

    static {
        for (char c = minCached; c <= maxCached; c++)
            cache[c - minCached] = String.valueOf(c);
    }

    /**
     * Returns String.valueOf(c), potentially from the cache
     */
    public static String charToString(char c) {
        // minCached is 0, so any c up to 127 indexes the cache directly; larger chars build a new
        // String on each call.
        return c <= maxCached ? cache[c - minCached] : String.valueOf(c);
    }
}
