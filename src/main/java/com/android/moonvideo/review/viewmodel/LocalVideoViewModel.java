/*
 * View model that passes paged reads and bulk inserts straight to its LocalVideoRepository. A
 * static helper turns file paths into LocalVideo entries ready for bulkInsert.
 */
package com.android.moonvideo.review.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.android.moonvideo.review.model.LocalVideo;
import com.android.moonvideo.review.model.LocalVideoRepository;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoViewModel extends ViewModel {
    private LocalVideoRepository repository;

    public LocalVideoViewModel(LocalVideoRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns whatever LiveData the repository gives for the offset and limit window.
     */
    public LiveData<List<LocalVideo>> getLocalVideo(int offset, int limit) {
        return repository.getLocalVideo(offset, limit);
    }

    public void bulkInsert(List<LocalVideo> videos) {
        repository.bulkInsert(videos);
    }

    /**
     * Keeps the order of the input, and an empty list gives an empty list. Each path is stamped
     * with the clock read at the moment it is converted, so items in one batch may share a
     * timestamp or differ by a few milliseconds.
     */
    public static List<LocalVideo> convert(List<String> files) {
        List<LocalVideo> videos = new ArrayList<>(files.size());
        for (String file : files) {
            videos.add(new LocalVideo(file, System.currentTimeMillis()));
        }
        return videos;
    }
}
