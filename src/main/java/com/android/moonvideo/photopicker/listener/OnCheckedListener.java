/*
 * Callback told whether an item has become checked or unchecked.
 */
package com.android.moonvideo.photopicker.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
