/*
 * A stateless helper that builds one styled piece of text and appends it to a builder the caller
 * owns. The view is read only for its current text size.
 */
package span

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import converter.ClickSpan
import converter.ClickSpan.OnSpanClickListener

object SpanUtils {
    /**
     * Appends text styled bold at the view's current size, clickable when a listener is given,
     * otherwise only colored.
     */
    @JvmStatic
    fun appendClickableText(
        builder: SpannableStringBuilder, textView: TextView, text: CharSequence, color: Int,
        onSpanClickListener: OnSpanClickListener?
    ) {
        val spannable = SpannableString(text)
        if (onSpanClickListener != null) {
            // Exclusive bounds keep text appended later from inheriting the click span.
            spannable.setSpan(ClickSpan(color, onSpanClickListener), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannable.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // textSize is in pixels, matching AbsoluteSizeSpan's default pixel unit.
        val textSize = textView.textSize
        // The inclusive start lets text inserted at the start of the piece take the size and the
        // bold too; the exclusive end keeps text appended after it plain.
        spannable.setSpan(AbsoluteSizeSpan(textSize.toInt()), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Appended last, after every span is set, because the builder copies the spans present at
        // append time.
        builder.append(spannable)
    }
}
