/*
 * Maps a scroll offset to the progress of the indicator's two edges and to a thickness scale.
 * fromId turns the layout attribute value into one of two shared instances, so callers receive the
 * same object each time.
 */
package app.tabindicator;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class TabInterpolator {
    public final static TabInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerate();
    public final static TabInterpolator LINEAR = new Linear();

    public static TabInterpolator fromId(int id) {
        switch (id) {
            case 0:
                return ACCELERATE_DECELERATE;
            case 1:
                return LINEAR;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float getAccelerated(float value);

    public abstract float getDecelerated(float value);

    /**
     * The scaling applied to the indicator thickness for the given position offset.
     */
    public float getScale(float position) {
        return 1;
    }

    public static class AccelerateDecelerate extends TabInterpolator {
        public final Interpolator accelerator;
        public final Interpolator decelerator;

        /**
         * A factor of 3 makes each Android curve a sixth-power curve.
         */
        public AccelerateDecelerate() {
            this(3.0f);
        }

        public AccelerateDecelerate(float factor) {
            accelerator = new AccelerateInterpolator(factor);
            decelerator = new DecelerateInterpolator(factor);
        }

        @Override
        public float getAccelerated(float value) {
            return accelerator.getInterpolation(value);
        }

        @Override
        public float getDecelerated(float value) {
            return decelerator.getInterpolation(value);
        }

        /**
         * The denominator is 1 at both ends and larger in between, where the decelerated curve
         * leads, so the thickness dips mid-scroll. At offset 0.5, accelerated is 0.015625 and
         * decelerated is 0.984375, giving a scale of about 0.51.
         */
        @Override
        public float getScale(float value) {
            return 1f / (1f - getAccelerated(value) + getDecelerated(value));
        }
    }

    /**
     * Both edges move in step with the offset, so the indicator slides without stretching and
     * keeps the default scale of 1.
     */
    public static class Linear extends TabInterpolator {

        @Override
        public float getAccelerated(float value) {
            return value;
        }

        @Override
        public float getDecelerated(float value) {
            return value;
        }
    }
}
