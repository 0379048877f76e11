/*
 * Supplies one shared LoadProvider whose four getters all return null; ProviderRegistry.get falls
 * back to it when no provider is registered for a class pair.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public class EmptyLoadProvider<T, Z> implements LoadProvider<T, Z> {
    public static final LoadProvider<?, ?> EMPTY = new EmptyLoadProvider();

    public static <T, Z> LoadProvider<T, Z> empty() {
        // One stateless instance serves every type pair, since no getter depends on T or Z.
        return (LoadProvider<T, Z>) EMPTY;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return null;
    }
}
