/*
 * Opens SharedPreferences off the caller's thread by running a PrefsTask inside a FutureTask on a
 * single worker thread. Loads therefore run one at a time in submission order, and the Future
 * yields the prefs only after any callback has run.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {

  public final Executor executor = Executors.newSingleThreadExecutor();

  public Future load(Context context,String prefsName, PrefsCallback prefsCallback) {
    PrefsTask task = new PrefsTask(context, prefsName, prefsCallback);
    FutureTask<SharedPreferences> future = new FutureTask<>(task);
    executor.execute(future);
    return future;
  }
}
