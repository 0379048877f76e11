/*
 * Runs one cursor loader (id 1) through an activity's LoaderManager and passes its result to a
 * Callback. attach must be called before startLoading, because startLoading uses the LoaderManager
 * and callback that attach stores. The activity is held only through a WeakReference, and each
 * loader callback returns early once it has been cleared. The helper also keeps a selection index,
 * which it saves to and restores from a Bundle under one key.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.CursorLoaderFactory;

import java.lang.ref.WeakReference;

public class CursorLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface Callback {
        void onCursorLoaded(Cursor cursor);
        void onCursorReset();
    }

    public WeakReference<Context> contextRef;
    public LoaderManager loaderManager;
    public Callback callback;

    public int selection;

    /**
     * Cleared in onCreateLoader and set on the first onLoadFinished, so only the first cursor from
     * each newly created loader reaches the callback.
     */
    public boolean delivered;

    public void attach(FragmentActivity activity, Callback callback) {
        this.contextRef = new WeakReference<>(activity);
        this.loaderManager = activity.getSupportLoaderManager();
        this.callback = callback;
    }

    public void startLoading() {
        // initLoader reuses a loader that already exists with id 1 rather than starting a new one,
        // so calling this again reattaches instead of reloading.
        loaderManager.initLoader(1, null, this);
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1);
        }
        callback = null;
    }

    public void saveState(Bundle outState) {
        outState.putInt("state_current_selection", selection);
    }

    public void restoreState(Bundle savedState) {
        // A null bundle, as on a first launch, leaves selection at its current value.
        if (savedState == null) {
            return;
        }
        selection = savedState.getInt("state_current_selection");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // Resetting here lets a recreated loader deliver its first cursor again.
        delivered = false;
        return CursorLoaderFactory.createLoader(context);
    }

    @Override
    public void onLoadFinished(
            Loader<Cursor> loader, Cursor cursor) {
        if (contextRef.get() == null) {
            return;
        }
        if (!delivered) {
            delivered = true;
            callback.onCursorLoaded(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (contextRef.get() == null) {
            return;
        }
        callback.onCursorReset();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

}
