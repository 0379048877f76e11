/*
 * Abstracts how an intent is started and which Context backs it.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;

abstract public class Launcher {

    abstract public void launch(Intent intent, int requestCode);

    abstract public Context getContext();

}
