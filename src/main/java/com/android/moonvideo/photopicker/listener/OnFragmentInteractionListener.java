/*
 * Callback with no arguments for a click coming from a fragment.
 */
package com.android.moonvideo.photopicker.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
