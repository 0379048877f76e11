/*
 * Process-wide mutable values, one per field. The strings start empty rather than null, and
 * deviceType and osType default to 1.
 */
package app.params;

/**
 * Device and user values the requests carry, filled by app.util.DeviceInfo.
 */
public class AppParams {
    public static String uuid = "";
    public static String userId = "";
    public static String location = "";
    public static int locationState;
    public static int deviceType = 1;
    public static int osType = 1;
    public static String deviceId = "";
    public static String androidId = "";
    public static String subscriberId = "";

}
