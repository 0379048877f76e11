/*
 * Abstract animatable drawable that also reports whether it is playing and jumps to a frame by
 * index.
 */
package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class BaseAnimatedDrawable extends Drawable implements Animatable {
    public abstract boolean isPlaying();

    public abstract void setFrame(int index);
}
