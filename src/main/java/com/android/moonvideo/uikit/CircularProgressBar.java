/*
 * Draws a full track circle with an arc over it sized from progress. setProgress clamps the value
 * and redraws, and onDraw lays both shapes out inside the view's current size.
 */
package com.android.moonvideo.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, in percent (0 to 100), over a pale
 * track.
 */
public class CircularProgressBar extends View {

    public float progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels, shared by both paints so the arc lies exactly over the track.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFFF8A00);
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned; for example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring's outer edge stays inside the view instead of being
        // clipped.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees is the top, and the sweep is 3.6 degrees per percent; for example, 25 sweeps
        // 90 degrees to the right-hand side.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, progressPaint);
    }
}
