package app.load;

import java.io.File;

import t5.a;
import t5.d_2;
import t5.e_2;

/**
 * Supplies encoders and decoders for one T and Z pair. Implementations may return null for any of
 * them.
 */
public interface LoadProvider<T, Z> {

    a<T> getSourceEncoder();

    e_2<Z> getEncoder();

    d_2<T, Z> getSourceDecoder();

    d_2<File, Z> getCacheDecoder();
}
