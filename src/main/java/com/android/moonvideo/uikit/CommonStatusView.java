/*
 * A single overlay for the list's four states: loading shows the spinner, empty and error show a
 * message, and content hides the whole view. Error and empty share showMessage and differ only in
 * their text and in whether the message responds to taps.
 */
package com.android.moonvideo.uikit;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaiscool.mvideo.R;

import status.StatusView;

/**
 * The list's status: a spinner while loading, a message when empty, a tappable message on error.
 */
public class CommonStatusView extends FrameLayout implements StatusView {
    private final View loadingView;
    private final TextView messageView;
    /**
     * Read when showError runs, so setting it later doesn't reach a message already on screen.
     */
    private View.OnClickListener errorClickListener;

    public CommonStatusView(Context context) {
        super(context);
        inflate(context, R.layout.layout_common_status, this);
        loadingView = findViewById(R.id.status_loading);
        messageView = findViewById(R.id.status_message);
        // Fills its parent so it covers the content while visible.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
    }

    @Override
    public void showContent() {
        setVisibility(GONE);
    }

    @Override
    public void showError() {
        showMessage(R.string.status_error);
        // Attached each time the error shows, because showEmpty clears it.
        messageView.setOnClickListener(errorClickListener);
    }

    @Override
    public void showEmpty() {
        showMessage(R.string.status_empty);
        // Cleared so that tapping an empty message does nothing.
        messageView.setOnClickListener(null);
    }

    @Override
    public void setOnErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    private void showMessage(int text) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(text);
    }
}
