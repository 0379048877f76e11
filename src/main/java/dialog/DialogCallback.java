/*
 * Generic result hook; DialogHelper passes it the pressed button's id.
 */
package dialog;

/** Hears how a dialog of {@link DialogHelper} was closed. */
public interface DialogCallback<T> {
    void onDialogResult(T result);
}
