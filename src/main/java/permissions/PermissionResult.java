/*
 * An immutable answer built by PermissionRequestFragment, keeping the permissions array as given
 * without a copy. When granted is true the rationale flag is false, because the fragment only
 * raises it for refused permissions.
 */
package permissions;

/**
 * The answer to one permission request: granted only when every asked permission was.
 */
public class PermissionResult {
    public final String[] permissions;
    public final boolean granted;
    /** Whether the system would still ask again (the user has not chosen "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String[] permissions, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.permissions = permissions;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
