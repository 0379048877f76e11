/*
 * Starts an intent from the wrapped Context, choosing an Activity result launch when it can and a
 * new-task launch otherwise.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ContextLauncher extends Launcher {

    public Context context;

    public ContextLauncher(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void launch(Intent intent, int requestCode) {
        // Only an Activity can return a result, so requestCode is dropped in the else branch,
        // where Android requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
