package app.load;

import a6.l_2;

import j6.c_2;

/**
 * Adds a transcoder over Z and R and a model loader over A and T to the LoadProvider components.
 */
public interface FullLoadProvider<A, T, Z, R> extends LoadProvider<T, Z>{

    c_2<Z, R> getTranscoder();

    l_2<A, T> getModelLoader();
}
