/*
 * Groups, for source type T and resource type Z, the encoders for source and resource and the
 * decoders that build Z from source data or from a cached File.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public interface LoadProvider<T, Z> {

    Encoder<T> getSourceEncoder();

    ResourceEncoder<Z> getEncoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    ResourceDecoder<File, Z> getCacheDecoder();
}
