// Stand-in for XPopup (com.lxj.xpopup), written for this project because the real library isn't
// served here. Only what the app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

/** Builds popups: which view they attach to. */
public class XPopup {

    /** This stand-in shows popups without animation, so the duration is not used. */
    public static void setAnimationDuration(int duration) {
    }

    public static class Builder {
        private View atView;

        public Builder(Context context) {
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /**
         * Only the anchor is handed over; the real builder also passes its other popup settings
         * into the popup, and like here it does not show it.
         */
        public AttachPopupView asCustom(AttachPopupView popup) {
            popup.setAtView(atView);
            return popup;
        }
    }
}
