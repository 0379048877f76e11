/*
 * Extends LoadProvider with the transcoder from Z to R and the model loader that maps an A model
 * to T data.
 */
package app.load;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface FullLoadProvider<A, T, Z, R> extends LoadProvider<T, Z>{

    ResourceTranscoder<Z, R> getTranscoder();

    ModelLoader<A, T> getModelLoader();
}
