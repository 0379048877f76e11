/*
 * A plain text row built in code with no XML, using fixed padding and 16sp text in text_primary.
 */
package com.android.moonvideo.review.unsplash.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaiscool.mvideo.R;

/** The title over a section of the photo list. */
public class SectionHeaderRow extends TextView {

    public SectionHeaderRow(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // 12dp on three sides and half that below, for example 24, 24, 24 and 12 pixels at density
        // 2.
        setPadding(padding, padding, padding, padding / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(ContextCompat.getColor(context, R.color.text_primary));
    }

    public void setSectionTitle(CharSequence title) {
        setText(title);
    }
}
