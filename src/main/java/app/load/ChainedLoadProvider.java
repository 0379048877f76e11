package app.load;

import a6.l_2;

import java.io.File;

import j6.c_2;
import t5.a;
import t5.d_2;
import t5.e_2;

/**
 * Overrides parts of a wrapped provider. Each getter returns its own component when it is non-null
 * and otherwise defers to wrapped. The model loader always comes from wrapped.
 */
public class ChainedLoadProvider<A, T, Z, R> implements FullLoadProvider<A,T,Z,R>, Cloneable{
    public final FullLoadProvider<A, T, Z, R> wrapped;
    public d_2<File, Z> cacheDecoder;
    public d_2<T, Z> sourceDecoder;
    public e_2<Z> resourceEncoder;
    public c_2<Z, R> transcoder;
    public a<T> sourceEncoder;

    public ChainedLoadProvider(FullLoadProvider<A, T, Z, R> wrapped) {
        this.wrapped = wrapped;
    }

    public void setSourceDecoder(d_2<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    @Override
    public c_2<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : wrapped.getTranscoder();
    }

    @Override
    public e_2<Z> getEncoder() {
        return resourceEncoder != null ? resourceEncoder : wrapped.getEncoder();
    }

    @Override
    public d_2<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : wrapped.getSourceDecoder();
    }

    @Override
    public d_2<File, Z> getCacheDecoder() {
        return cacheDecoder != null ? cacheDecoder : wrapped.getCacheDecoder();
    }

    @Override
    public l_2<A, T> getModelLoader() {
        return wrapped.getModelLoader();
    }

    public void setSourceEncoder(a<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public a<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : wrapped.getSourceEncoder();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ChainedLoadProvider<A, T, Z, R> clone() {
        try {
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable while the class implements Cloneable. The exception is wrapped
            // unchecked so that clone() declares no checked exception.
            throw new RuntimeException(e);
        }
    }
}
