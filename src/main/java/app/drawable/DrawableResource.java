/*
 * Glide resource that holds a non-null drawable and hands out a new copy on each get.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T> {
  public final T drawable;

  public DrawableResource(T drawable) {
    if (drawable == null) {
      throw new NullPointerException("Drawable must not be null!");
    }
    this.drawable = drawable;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final T get() {
    // Builds a new Drawable from the held one's constant state, so the wrapped drawable must
    // supply a constant state.
    return (T) drawable.getConstantState().newDrawable();
  }
}
