/*
 * Builds a two-button question dialog from a layout, highlights the chosen default button, and
 * records which button closed it so a dismiss listener can act on the choice.
 */
package com.android.moonvideo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaiscool.mvideo.R;

/**
 * A question with a go-on and a cancel button. The dialog closes on either; a dismiss listener
 * asks getClickedId() which one it was (R.id.button_continue or R.id.button_cancel, 0 for none).
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    public enum DEFAULT_BTN {DEFAULT_YES, DEFAULT_NO}

    /** Both buttons; any other mode shows only the go-on button. */
    public static final int MODE_CONFIRM = 0;

    private final TextView continueButton;
    private final TextView cancelButton;
    /**
     * Written in onClick before dismiss(), so it already holds the button's id when the dismiss
     * listener runs.
     */
    private int clickedId;

    public AlertDialog(Context context, String title, String positive, String negative, DEFAULT_BTN defaultButton) {
        super(context);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        continueButton = findViewById(R.id.button_continue);
        cancelButton = findViewById(R.id.button_cancel);
        continueButton.setText(positive);
        cancelButton.setText(negative);
        // Only the default button gets the primary background and white text; the other keeps the
        // look the layout gives it.
        TextView emphasised = defaultButton == DEFAULT_BTN.DEFAULT_YES ? continueButton : cancelButton;
        emphasised.setBackgroundResource(R.drawable.bg_button_primary);
        emphasised.setTextColor(context.getResources().getColor(R.color.white));
        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setMode(int mode) {
        // GONE rather than INVISIBLE, so the hidden cancel button takes no room in the layout.
        cancelButton.setVisibility(mode == MODE_CONFIRM ? View.VISIBLE : View.GONE);
    }

    public int getClickedId() {
        return clickedId;
    }

    @Override
    public void onClick(View v) {
        // Stored before dismiss() so whoever hears the dismiss can tell which button closed the
        // dialog.
        clickedId = v.getId();
        dismiss();
    }
}
