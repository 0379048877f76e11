/*
 * Callback that receives the selected items as Uris, together with a list of path strings.
 */
package com.android.moonvideo.photopicker.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {

    void onSelected(@NonNull List<Uri> item, @NonNull List<String> path);
}
