/*
 * An immutable pair of values fixed in the constructor: a public-storage flag and a file-provider
 * authority.
 */
package app.capture;

/** Where a captured photo or video would be shared from: public storage or not, and the file provider's authority. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
