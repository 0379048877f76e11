/*
 * Draws a line broken by the percentage text: reachedPaint up to the text, restPaint after it.
 * setProgress and setMax keep the values and call invalidate, and onDraw places everything from
 * the current width and padding on each pass.
 */
package com.android.moonvideo.appupdate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar with its percentage written after the reached part.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.parseColor("#7C9CE7"));
        restPaint.setColor(Color.parseColor("#D6D6D6"));
        textPaint.setColor(Color.parseColor("#7C9CE7"));
        textPaint.setTextSize(12 * density);
        reachedPaint.setStrokeWidth(2 * density);
        restPaint.setStrokeWidth(2 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max against the max in force at the time of the call.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setMax(int max) {
        // A max of zero or less is ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text sizes plus vertical padding, unless the parent's spec
        // limits or fixes it.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down: progress 37 of max 200 gives 3700 / 200 = 18%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // The text and its gap are left out of the track, so at full progress the reached line
        // stops where the text still fits and the rest line has zero length.
        float reachedEnd = left + (right - left - textWidth - gap) * progress / max;
        canvas.drawLine(left, y, reachedEnd, y, reachedPaint);
        // Half the gap sits on each side of the text, and the baseline is shifted so the text is
        // centred on the line.
        canvas.drawText(text, reachedEnd + gap / 2, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawLine(reachedEnd + textWidth + gap, y, right, y, restPaint);
    }
}
