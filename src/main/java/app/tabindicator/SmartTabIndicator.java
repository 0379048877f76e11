/*
 * Container for a row of tabs that paints their decorations: a colored indicator at the top,
 * middle or bottom of the current tab, a full-width overline and underline, and short dividers
 * between tabs. The styling is read once from layout attributes in the constructor. A pager calls
 * onPageScrolled with a position and a fractional offset. That state drives both tab scaling and
 * drawIndicators, which moves the indicator edges toward the next tab through the interpolator and
 * blends their colors. Decorations are drawn in onDraw, under the tabs, or in dispatchDraw, over
 * them, depending on drawDecorationAfterTab.
 */
package app.tabindicator;

import static com.android.moonvideo.uikit.R.styleable.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.android.moonvideo.uikit.smarttab.SmartTabLayout;

/**
 * Tab strip that draws the indicator, overline, underline and dividers of a {@link SmartTabLayout}.
 */
public class SmartTabIndicator extends LinearLayout {

    public final int overlineThickness;
    public final int overlineColor;
    public final int underlineThickness;
    public final int underlineColor;
    public final Paint edgePaint;
    public final boolean alwaysInCenter;
    public final boolean withoutPadding;
    public final boolean inFront;
    public final int indicatorThickness;
    public final int indicatorWidth;
    public final float scaleRatio;
    public final Paint indicatorPaint;
    public final float cornerRadius;
    public final int gravity;
    public final float dividerHeightRatio;
    public final Paint dividerPaint;
    public final int dividerThickness;
    public final boolean drawDecorationAfterTab;
    public final SmartTabIndicator.IndicatorColors defaultColors;
    /**
     * This rectangle is reused on every indicator draw instead of being allocated each frame.
     */
    public final RectF indicatorRect = new RectF();
    /**
     * When set, this provider replaces defaultColors for both indicator and divider colors.
     * Setting plain colors clears it.
     */
    public SmartTabLayout.ColorProvider customColorProvider;
    /**
     * Index of the tab the indicator starts from while a scroll is in progress.
     */
    public int position = 0;
    /**
     * Last position reached with an offset of exactly zero, that is, a settled page.
     */
    public int settledPosition = 0;
    /**
     * How far the scroll has moved from position toward position + 1.
     */
    public float positionOffset = 0;

    public TabInterpolator interpolator;

    /**
     * Every setting is read from the SmartTabLayout styleable. Size defaults are scaled by
     * density, so 8 dp becomes 16 px at density 2. The overline, underline and divider default to
     * the theme foreground color with reduced alpha.
     */
    public SmartTabIndicator(Context context, AttributeSet attrs) {
        super(context);
        // A LinearLayout skips onDraw by default. Without this call, the decorations would only
        // appear when they are drawn after the tabs.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // This is used only as the base color for the translucent edge and divider defaults.
        final int themeForegroundColor = outValue.data;

        final int defaultIndicatorColor = 0xFF33B5E5;
        final float defaultIndicatorThickness = 8 * density;
        final float defaultIndicatorCornerRadius = 0 * density;
        final int defaultOverlineColor = withAlpha(themeForegroundColor, (byte) 0x26); // 15%
        final float defaultOverlineThickness = 0 * density;
        final int defaultUnderlineColor = withAlpha(themeForegroundColor, (byte) 0x26); // 15%
        final float defaultUnderlineThickness = 2 * density;
        final int defaultDividerColor = withAlpha(themeForegroundColor, (byte) 0x20); // 12.5%
        final float defaultDividerThickness = 1 * density;

        TypedArray a = context.obtainStyledAttributes(attrs, stl_SmartTabLayout);
        alwaysInCenter = a.getBoolean(stl_SmartTabLayout_stl_indicatorAlwaysInCenter, false);
        withoutPadding = a.getBoolean(stl_SmartTabLayout_stl_indicatorWithoutPadding, false);
        inFront = a.getBoolean(stl_SmartTabLayout_stl_indicatorInFront, false);
        int indicatorInterpolation = a.getInt(stl_SmartTabLayout_stl_indicatorInterpolation, 0);
        final int indicatorGravity = a.getInt(stl_SmartTabLayout_stl_indicatorGravity, 0);
        final int indicatorColor = a.getColor(stl_SmartTabLayout_stl_indicatorColor,
                defaultIndicatorColor);
        final int indicatorColorResId = a.getResourceId(stl_SmartTabLayout_stl_indicatorColors,
                -1);
        indicatorThickness = a.getDimensionPixelSize(stl_SmartTabLayout_stl_indicatorThickness,
                (int) defaultIndicatorThickness);
        // The default of -1 (match parent) makes the indicator span its whole tab. A width of 0
        // turns the indicator off in drawIndicatorRect.
        indicatorWidth = a.getLayoutDimension(stl_SmartTabLayout_stl_indicatorWidth,
                -1);
        cornerRadius = a.getDimension(stl_SmartTabLayout_stl_indicatorCornerRadius,
                defaultIndicatorCornerRadius);
        final int overlineColor = a.getColor(stl_SmartTabLayout_stl_overlineColor,
                defaultOverlineColor);
        final int overlineThickness = a.getDimensionPixelSize(
                stl_SmartTabLayout_stl_overlineThickness, (int) defaultOverlineThickness);
        final int underlineColor = a.getColor(stl_SmartTabLayout_stl_underlineColor,
                defaultUnderlineColor);
        final int underlineThickness = a.getDimensionPixelSize(
                stl_SmartTabLayout_stl_underlineThickness, (int) defaultUnderlineThickness);
        final int dividerColor = a.getColor(stl_SmartTabLayout_stl_dividerColor,
                defaultDividerColor);
        final int dividerColorResId = a.getResourceId(stl_SmartTabLayout_stl_dividerColors,
                -1);
        final int dividerThickness = a.getDimensionPixelSize(
                stl_SmartTabLayout_stl_dividerThickness, (int) defaultDividerThickness);
        drawDecorationAfterTab = a.getBoolean(stl_SmartTabLayout_stl_drawDecorationAfterTab, false);
        // A ratio of 1 leaves tab sizes alone. Any other value makes onPageScrolled scale the
        // active tab.
        scaleRatio = a.getFloat(stl_SmartTabLayout_stl_scale_ratio, 1);

        // The TypedArray is recycled only after every attribute has been read, because it must not
        // be used afterwards.
        a.recycle();

        // When a color array resource is given, it replaces the single color. IndicatorColors
        // cycles through the array by tab index.
        final int[] indicatorColors = indicatorColorResId == -1
                ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorResId);
        final int[] dividerColors = dividerColorResId == -1
                ? new int[]{dividerColor}
                : getResources().getIntArray(dividerColorResId);

        defaultColors = new SmartTabIndicator.IndicatorColors();
        defaultColors.setColors(indicatorColors);
        defaultColors.setDividerColors(dividerColors);

        this.overlineThickness = overlineThickness;
        this.overlineColor = overlineColor;
        this.underlineThickness = underlineThickness;
        this.underlineColor = underlineColor;
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gravity = indicatorGravity;
        // Dividers span half the height of the strip and are centred vertically.
        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;

        // An unknown interpolation value makes fromId throw, so a bad attribute fails at
        // construction time.
        interpolator = TabInterpolator.fromId(indicatorInterpolation);
    }

    /**
     * Keeps the red, green and blue of color and replaces its alpha with the given value.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Sets the indicator colors and drops any custom color provider.
     */
    public void setIndicatorColors(int... colors) {
        customColorProvider = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw during this call, so anything drawn afterwards lies on top of the tabs.
        super.dispatchDraw(canvas);

        if (drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before the children draw, so decorations drawn here sit behind the tabs.
        if (!drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2, and alpha is dropped. For reds of 200 and
     * 100 at ratio 0.25, the result is 200*0.25 + 100*0.75 = 125.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public boolean isAlwaysInCenter() {
        return alwaysInCenter;
    }

    /**
     * Draws tabCount - 1 vertical lines, one at the end edge of every tab except the last. Each
     * line is pushed outward by that tab's end margin, which means subtracting it in RTL layouts.
     */
    public final void drawDividers(Canvas canvas, int height, int tabCount) {
        if (dividerThickness <= 0) {
            return;
        }
        // The ratio is clamped to the range 0 to 1. With ratio 0.5 and height 48, the line is 24
        // px long and runs from 12 to 36.
        int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final SmartTabLayout.ColorProvider colorProvider = getColorProvider();
        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerTop + dividerHeightPx;
        final boolean rtlMode = TabUtils.isLayoutRtl(this);

        for (int i = 0; i < tabCount - 1; i++) {
            View tab = getChildAt(i);
            int x = rtlMode ? TabUtils.getEnd(tab) - TabUtils.getMarginEnd(tab) : TabUtils.getEnd(tab) + TabUtils.getMarginEnd(tab);
            dividerPaint.setColor(colorProvider.getDividerColor(i));
            canvas.drawLine(x, dividerTop, x, dividerBottom, dividerPaint);
        }
    }

    public void setInterpolator(TabInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    public void setCustomColorProvider(SmartTabLayout.ColorProvider colorProvider) {
        this.customColorProvider = colorProvider;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customColorProvider = null;
        defaultColors.setDividerColors(colors);
        invalidate();
    }

    /**
     * Called as the pager scrolls. An offset of exactly 0 marks a settled page and updates
     * settledPosition.
     */
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;

        if (positionOffset == 0.0f && settledPosition != this.position) {
            settledPosition = this.position;
        }

        // Scaling runs only when a ratio is set. All tabs are reset to 1, the active tab gets
        // scaleRatio, and then the active and next tabs trade scale linearly with the offset. With
        // ratio 1.2 and offset 0.25, the active tab gets 1.15 and the next tab 1.05.
        if (scaleRatio != 1) {
            final int count = getChildCount();
            if (count > 0) {
                View activeView = getChildAt(this.position);
                for (int i = 0; i < count; i++) {
                    View tv = getChildAt(i);
                    if (activeView == tv) {
                        tv.setScaleX(scaleRatio);
                        tv.setScaleY(scaleRatio);
                    } else {
                        tv.setScaleX(1f);
                        tv.setScaleY(1f);
                    }
                }

                // getChildAt returns null past the last tab, which is why this check is needed.
                View rightView = getChildAt(this.position + 1);
                if (null != rightView) {
                    rightView.setScaleX(1f + (scaleRatio - 1f) * this.positionOffset);
                    rightView.setScaleY(1f + (scaleRatio - 1f) * this.positionOffset);
                }


                if (null != activeView) {
                    activeView.setScaleX(scaleRatio - (scaleRatio - 1f) * this.positionOffset);
                    activeView.setScaleY(scaleRatio - (scaleRatio - 1f) * this.positionOffset);
                }
            }
        }
        invalidate();
    }

    public SmartTabLayout.ColorProvider getColorProvider() {
        return customColorProvider != null ? customColorProvider : defaultColors;
    }

    /**
     * With inFront, the edges are drawn before the indicator, so the indicator covers them.
     * Otherwise the edges are drawn after it and lie on top.
     */
    public final void drawIndicators(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int childCount = getChildCount();
        final SmartTabLayout.ColorProvider colorProvider = getColorProvider();
        final boolean rtl = TabUtils.isLayoutRtl(this);

        if (inFront) {
            // Draw overline and underline
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }

        if (childCount > 0) {
            // position must be a valid child index whenever there are children.
            View currentTitle = getChildAt(position);
            int indicatorLeft = TabUtils.getStart(currentTitle, withoutPadding);
            int indicatorRight = TabUtils.getEnd(currentTitle, withoutPadding);

            // TabUtils start and end follow the layout direction. Swapping them turns the pair
            // into screen left and right.
            if (rtl) {
                // swap, if rtl
                final int oldLeft = indicatorLeft;
                indicatorLeft = indicatorRight;
                indicatorRight = oldLeft;
            }

            int selectedColor = colorProvider.getColor(position);

            float thickness = indicatorThickness;
            // The indicator moves only between tabs, because the last tab has no next tab to move
            // toward.
            if (positionOffset > 0.0f && position < getChildCount() - 1) {
                final int nextColor = colorProvider.getColor(position + 1);
                if (selectedColor != nextColor) {
                    // blendColors weights its first argument by the offset, so the color shifts
                    // from the current tab's color to the next tab's as the offset goes from 0 to
                    // 1.
                    selectedColor = blendColors(nextColor, selectedColor, positionOffset);
                }

                // The leading edge follows the decelerated curve and the trailing edge the
                // accelerated one, so the indicator stretches and then shrinks. With the linear
                // interpolator, both curves equal the offset. A left edge at 0 with the next tab
                // starting at 100 gives a left edge of 50 at offset 0.5.
                final float endAmplifier = interpolator.getAccelerated(positionOffset);
                final float startAmplifier = interpolator.getDecelerated(positionOffset);

                final float scale = interpolator.getScale(positionOffset);

                final View nextTitle = getChildAt(position + 1);
                final int nextStart = TabUtils.getStart(nextTitle, withoutPadding);
                final int nextEnd = TabUtils.getEnd(nextTitle, withoutPadding);

                if (rtl) {
                    indicatorLeft = (int) (startAmplifier * nextEnd + (1.0f - startAmplifier)
                            * indicatorLeft);
                    indicatorRight = (int) (endAmplifier * nextStart + (1.0f - endAmplifier)
                            * indicatorRight);
                } else {
                    indicatorLeft = (int) (endAmplifier * nextStart + (1.0f - endAmplifier)
                            * indicatorLeft);
                    indicatorRight = (int) (startAmplifier * nextEnd + (1.0f - startAmplifier)
                            * indicatorRight);
                }

                // getScale thins the indicator while it is stretched. For Linear the scale stays
                // at 1.
                thickness *= scale;
            }

            drawIndicatorRect(canvas, indicatorLeft, indicatorRight, height, thickness,
                    selectedColor);
        }

        if (!inFront) {
            // Draw overline and underline
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }

        drawDividers(canvas, height, childCount);
    }

    /**
     * The thickness argument can differ from the indicatorThickness field. The field fixes the
     * center line, and the argument sets the drawn height. Nothing is drawn when the field is 0 or
     * indicatorWidth is 0.
     */
    public final void drawIndicatorRect(Canvas canvas, int indicatorLeft, int indicatorRight,
                                   int height, float indicatorThickness, int selectedColor) {
        if (this.indicatorThickness > 0 && indicatorWidth != 0) {
            // Draw indicator line
            final float centerY;
            // The top and bottom centers sit half the configured thickness in from the edge, so a
            // thinner, scaled indicator stays centred on the same line.
            switch (gravity) {
                case 1: //top
                    centerY = this.indicatorThickness / 2f;
                    break;
                case 2: //center
                    centerY = height / 2f;
                    break;
                default: //bottom
                    centerY = height - this.indicatorThickness / 2f;
                    break;
            }
            final float halfCalculatedIndicatorThickness = indicatorThickness / 2f;
            final float indicatorTop = centerY - halfCalculatedIndicatorThickness;
            final float indicatorBottom = centerY + halfCalculatedIndicatorThickness;
            indicatorPaint.setColor(selectedColor);
            if (indicatorWidth == -1) {
                indicatorRect
                        .set(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
            } else {
                // A fixed width is centred between the two edges. A tab from 0 to 100 with width
                // 40 gives amplifier 30, so the indicator runs from 30 to 70.
                final float amplifier = (Math.abs(indicatorLeft - indicatorRight) - indicatorWidth) / 2.0F;
                indicatorRect
                        .set(indicatorLeft + amplifier, indicatorTop, indicatorRight - amplifier, indicatorBottom);
            }
            if (cornerRadius > 0f) {
                canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRect, indicatorPaint);
            }
        }
    }

    /**
     * The overline covers the given x range along the top edge. A thickness of 0 or less disables
     * it.
     */
    public final void drawOverline(Canvas canvas, int indicatorLeft, int indicatorRight) {
        if (overlineThickness <= 0) {
            return;
        }

        edgePaint.setColor(overlineColor);
        canvas.drawRect(indicatorLeft, 0, indicatorRight, overlineThickness, edgePaint);
    }

    /**
     * The underline covers the given x range along the bottom edge. A thickness of 0 or less
     * disables it.
     */
    public final void drawUnderline(Canvas canvas, int indicatorLeft, int indicatorRight, int height) {
        if (underlineThickness <= 0) {
            return;
        }

        edgePaint.setColor(underlineColor);
        canvas.drawRect(indicatorLeft, height - underlineThickness, indicatorRight, height,
                edgePaint);
    }

    /**
     * Default color provider. Both lookups wrap around by modulo, so with three colors tab 4 gets
     * colors[1].
     */
    public static class IndicatorColors implements SmartTabLayout.ColorProvider {
        public int[] colors;
        public int[] dividerColors;

        @Override
        public final int getColor(int position) {
            return colors[position % colors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        public void setDividerColors(int... dividerColors) {
            this.dividerColors = dividerColors;
        }

        public void setColors(int... colors) {
            this.colors = colors;
        }
    }
}
