package app.load;

import java.io.File;

import t5.a;
import t5.d_2;
import t5.e_2;

/**
 * Used when no provider is registered. Every getter returns null, so callers still need null
 * checks on each component.
 */
public class EmptyLoadProvider<T, Z> implements LoadProvider<T, Z> {
    /**
     * One raw instance serves all type pairs. The unchecked cast in empty() holds because the
     * instance keeps no typed state.
     */
    public static final LoadProvider<?, ?> EMPTY = new EmptyLoadProvider();

    public static <T, Z> LoadProvider<T, Z> empty() {
        return (LoadProvider<T, Z>) EMPTY;
    }

    @Override
    public a<T> getSourceEncoder() {
        return null;
    }

    @Override
    public e_2<Z> getEncoder() {
        return null;
    }

    @Override
    public d_2<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public d_2<File, Z> getCacheDecoder() {
        return null;
    }
}
