package permissions;

/**
 * The answer to one permission request: granted only when every asked permission was.
 */
public class PermissionResult {
    public final String[] permissions;
    public final boolean granted;

    public PermissionResult(String[] permissions, boolean granted) {
        this.permissions = permissions;
        this.granted = granted;
    }
}
