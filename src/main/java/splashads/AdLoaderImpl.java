/*
 * load runs onLoad at most once, and never for a finishing activity. loaded is set before the
 * call, so a load made from inside onLoad returns at once.
 */
package splashads;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the screen's start-up work once, on the first load.
 */
public class AdLoaderImpl implements AdLoader {
    public final Activity activity;
    public final Function0<Unit> onLoad;
    public boolean loaded;

    public AdLoaderImpl(Activity activity, Function0<Unit> onLoad) {
        this.activity = activity;
        this.onLoad = onLoad;
    }

    @Override
    public void load() {
        if (loaded || activity.isFinishing()) {
            return;
        }
        loaded = true;
        onLoad.invoke();
    }
}
