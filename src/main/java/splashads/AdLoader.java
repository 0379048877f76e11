/*
 * A single method, so AdLoaderImpl or a lambda can implement it.
 */
package splashads;

/**
 * Starts the splash's loading once the screen may go on (after the permission request).
 */
public interface AdLoader {
    void load();
}
