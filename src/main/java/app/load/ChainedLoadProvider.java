/*
 * Layers per-instance overrides over another FullLoadProvider. Each getter returns its own field
 * when it is non-null and otherwise falls back to the wrapped provider, except getModelLoader,
 * which always delegates. Setters exist only for the source decoder and source encoder; the other
 * override fields are public and are assigned directly. clone makes a shallow copy that shares the
 * wrapped provider and the current overrides, so the copy's fields can then be replaced without
 * touching the original.
 */
package app.load;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public class ChainedLoadProvider<A, T, Z, R> implements FullLoadProvider<A,T,Z,R>, Cloneable{
    /**
     * Fallback for every override left null; it is final, so all clones share it.
     */
    public final FullLoadProvider<A, T, Z, R> wrapped;
    public ResourceDecoder<File, Z> cacheDecoder;
    public ResourceDecoder<T, Z> sourceDecoder;
    public ResourceEncoder<Z> resourceEncoder;
    public ResourceTranscoder<Z, R> transcoder;
    public Encoder<T> sourceEncoder;

    public ChainedLoadProvider(FullLoadProvider<A, T, Z, R> wrapped) {
        this.wrapped = wrapped;
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        // Example: with transcoder null, the wrapped provider's transcoder is returned; once it is
        // set to X, X is returned from then on.
        return transcoder != null ? transcoder : wrapped.getTranscoder();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return resourceEncoder != null ? resourceEncoder : wrapped.getEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : wrapped.getSourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return cacheDecoder != null ? cacheDecoder : wrapped.getCacheDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return wrapped.getModelLoader();
    }

    public void setSourceEncoder(Encoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : wrapped.getSourceEncoder();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ChainedLoadProvider<A, T, Z, R> clone() {
        try {
            // Object.clone copies field references only; the catch just turns the checked
            // exception into an unchecked one.
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
