/*
 * A span for clickable text that passes itself to the listener on a tap, so one listener can serve
 * many spans and tell them apart.
 */
package converter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link in a text: drawn in its own colour without an underline, handing taps to its listener.
 */
public class ClickSpan extends ClickableSpan {
    public final int color;
    public final OnSpanClickListener listener;

    public interface OnSpanClickListener {
        void onSpanClick(ClickSpan span);
    }

    public ClickSpan(int color, OnSpanClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The listener must not be null; the constructor does not check it.
        listener.onSpanClick(this);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setColor(color);
        // Overrides ClickableSpan's default link style, which would underline the text.
        paint.setUnderlineText(false);
    }
}
