/*
 * Collects picker options on one PickerConfig and starts PickerActivity from the fragment held by
 * the Matisse that made it. The constructor takes PickerConfig.getDefault() and sets the MIME
 * types. Each setter writes one field and returns this, so calls chain in any order and a later
 * call for the same option wins. forResult ends the chain and returns nothing.
 */
package com.android.moonvideo.photopicker;

import android.content.Intent;

import androidx.annotation.StyleRes;

import com.android.moonvideo.photopicker.listener.OnSelectedListener;

import java.util.Set;

import app.capture.CaptureStrategy;
import app.engine.ImageEngine;
import app.picker.PickerActivity;
import app.picker.PickerConfig;

/** Sets up the picker (the shared PickerConfig) call by call, then starts it. */
public final class SelectionCreator {
    public final Matisse matisse;
    public final PickerConfig config;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        // Options not set through this builder keep whatever getDefault() holds.
        config = PickerConfig.getDefault();
        // One kind of media is offered at a time, so a selection can't mix them anyway.
        config.mimeTypes = mimeTypes;
    }

    /** Offer only the chosen type of media. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        config.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Number the checked items in the order they were picked. */
    public SelectionCreator countable(boolean countable) {
        config.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        config.capturable = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        config.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Stored as given; no range is checked here.
        config.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        // Stored as given, like the other setters; nothing here checks that it is positive.
        config.spanCount = spanCount;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        config.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        config.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        config.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator theme(@StyleRes int themeId) {
        config.themeResId = themeId;
        return this;
    }

    /** This picker offers no "original size" choice, so the two calls about it change nothing. */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
        // The Intent carries no extras, so nothing from this builder is put in it. The result
        // comes back to this fragment's onActivityResult under requestCode.
        matisse.fragment.startActivityForResult(new Intent(matisse.fragment.getActivity(), PickerActivity.class), requestCode);
    }
}
