/*
 * showContent switches back to the list's items; the listener set here is what the error state's
 * retry runs.
 */
package status;

import android.view.View;

/**
 * What a list shows instead of its items: loading, an error to retry, or nothing found.
 */
public interface StatusView {
    void showLoading();

    void showContent();

    void showError();

    void showEmpty();

    void setOnErrorClickListener(View.OnClickListener listener);
}
