/*
 * Receives the SharedPreferences that PrefsTask opened, before the task returns them.
 */
package app.info;

import android.content.SharedPreferences;

public interface PrefsCallback {

  void onLoaded(SharedPreferences prefs);
}
