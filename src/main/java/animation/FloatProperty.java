/*
 * Adapts the raw Property setter to a float setter: set casts the target to T and unboxes the
 * Float value before passing both to setValue, while subclasses supply get.
 */
package animation;

import android.util.Property;

import androidx.annotation.NonNull;

/**
 * A {@link Property} whose setter takes an unboxed float value.
 */
public abstract class FloatProperty<T> extends Property {

    protected FloatProperty() {
        // Passes null for both the value type and the name.
        super(null, null);
    }

    public abstract void setValue(@NonNull T object, float value);

    @Override
    @SuppressWarnings("unchecked")
    public void set(@NonNull Object object, @NonNull Object value) {
        setValue((T) object, ((Float) value).floatValue());
    }

    @Override
    public abstract @NonNull Object get(@NonNull Object object);

}
