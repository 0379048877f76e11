/*
 * Callable that opens the named SharedPreferences in private mode (0) and, if a callback was
 * given, passes them to it first. Because of that order, a Future's get completes only after the
 * callback has finished.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public class PrefsTask implements Callable<SharedPreferences> {

  public final Context context;
  public final String  name;
  public final PrefsCallback callback;

  public PrefsTask(Context context, String prefsName,PrefsCallback prefsCallback) {
    this.context  = context;
    this.name = prefsName;
    this.callback = prefsCallback;
  }

  @Override
  public SharedPreferences call() {
    return loadPrefs();
  }

  public SharedPreferences loadPrefs() {
    SharedPreferences prefs = context.getSharedPreferences(name, 0);
    if (callback != null) {
      callback.onLoaded(prefs);
    }
    return prefs;
  }
}
