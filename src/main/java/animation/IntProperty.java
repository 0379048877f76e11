package animation;

import android.annotation.SuppressLint;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link Property} (with an Integer value) whose setter takes an unboxed int value.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(@Nullable String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(@NonNull T object, int value);

    /**
     * Final so subclasses implement only setValue; the Integer is unboxed here, so a null value
     * throws NullPointerException.
     */
    @Override
    @SuppressLint("NewApi")
    public final void set(@NonNull T object, @NonNull Integer value) {
        setValue(object, value);
    }

}
