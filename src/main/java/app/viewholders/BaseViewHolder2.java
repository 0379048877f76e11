/*
 * Base view holder whose inflate2 inflates the layout given by getLayoutId and then passes the
 * view to bindView; recycle, release and handleEvent do nothing by default.
 */
package app.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.events.Event;

public abstract class BaseViewHolder2<T> implements ViewHolderApi<T> {

    public View view;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void recycle() {
    }

    @Override
    public void handleEvent(Event event) {
    }

    @Override
    public void release() {
    }

    @Override
    public void inflate2(Context context, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and attaching is left to
        // the caller.
        view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        bindView(view);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view);
}
