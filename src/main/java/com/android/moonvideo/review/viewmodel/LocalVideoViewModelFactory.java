/*
 * Factory that lets ViewModelProvider build a LocalVideoViewModel that holds the repository given
 * here.
 */
package com.android.moonvideo.review.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.moonvideo.review.model.LocalVideoRepository;

public class LocalVideoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final LocalVideoRepository repository;

    public LocalVideoViewModelFactory(LocalVideoRepository repository) {
        super();
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so a LocalVideoViewModel is built on every call. This factory is
        // only valid when LocalVideoViewModel is the class requested.
        return (T) new LocalVideoViewModel(repository);
    }
}
