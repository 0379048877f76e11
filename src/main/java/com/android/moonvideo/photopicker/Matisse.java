/*
 * Entry point of a chained picker setup. from() wraps the fragment that will receive the result,
 * choose() hands over to SelectionCreator, and its forResult starts the picker from that fragment.
 * obtainResult and obtainPathResult read the picked items from the Intent passed to the fragment's
 * onActivityResult.
 */
package com.android.moonvideo.photopicker;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

import app.picker.PickerActivity;

/** Starts the media picker for a fragment and reads what the user picked from its result. */
public final class Matisse {
    public final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    /** The types to offer; mediaTypeExclusive keeps a selection to images or to videos. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    public static List<Uri> obtainResult(Intent data) {
        // Returns null when the result Intent has no such extra.
        return data.getParcelableArrayListExtra(PickerActivity.EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(PickerActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}
