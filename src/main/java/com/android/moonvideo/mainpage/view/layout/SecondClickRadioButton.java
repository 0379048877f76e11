/*
 * Radio button that stays checked when tapped again and instead calls an optional
 * OnSecondClickListener, so callers can react to a repeat tap on the current choice.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class SecondClickRadioButton extends AppCompatRadioButton {

  public OnSecondClickListener secondClickListener;

  public interface OnSecondClickListener {

    void onSecondClick();
  }

  public SecondClickRadioButton(Context context) {
    super(context);
  }

  public SecondClickRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SecondClickRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setOnSecondClickCheckedListener(OnSecondClickListener listener) {
    this.secondClickListener = listener;
  }

  @Override
  public void toggle() {
    // Unchecked buttons toggle normally, which lets the RadioGroup uncheck the others.
    if (!isChecked()) {
      super.toggle();
    } else {
      // already checked: report the second click instead of unchecking
      if (secondClickListener != null) {
        secondClickListener.onSecondClick();
      }
    }
  }

}
