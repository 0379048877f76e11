/*
 * Contract for a view holder: inflate its view into a parent, expose it, react to events, and
 * report a state name.
 */
package app.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.events.Event;

public interface ViewHolderApi<T> {

    View getView();

    void inflate2(Context context, ViewGroup parent);

    void recycle();

    void release();

    void handleEvent(Event event);

    String getState();
}
