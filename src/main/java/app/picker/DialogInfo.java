/*
 * Immutable holder for whether to show a dialog, with its title and message; the two-argument
 * constructor leaves message null.
 */
package app.picker;

public class DialogInfo {

    public final String title;

    public final boolean showDialog;

    public final String message;

    public DialogInfo(boolean showDialog, String title) {
        this(showDialog, title, null);
    }

    public DialogInfo(boolean showDialog, String title, String message) {
        this.showDialog = showDialog;
        this.title = title;
        this.message = message;
    }
}
