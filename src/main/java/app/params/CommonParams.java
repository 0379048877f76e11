/*
 * Static fields that any code may overwrite; they start as null or zero.
 */
package app.params;

/**
 * Where the user is in the app, for the requests and reports that say so.
 */
public class CommonParams {
    public static String channelId;
    public static int pageType;
    public static String searchData;
    public static String videoId;
}
