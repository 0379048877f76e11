/*
 * Holds which records are checked in the list and passes loading and updating of records to the
 * VideoRepository singleton. Checked video ids live in a set, so an id counts once however often
 * it is added, and each change that passes the guards publishes the set size through
 * getCheckedNum. setValue requires callers to be on the main thread.
 */
package com.android.moonvideo.videorecord.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.record.VideoRecord;
import app.record.VideoRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoRecordViewModel extends ViewModel {

    private MutableLiveData<Integer> checkedMutableLiveData = new MutableLiveData<>();
    private Set<String> videoRecordCheckedSet = new HashSet<>(8);

    /**
     * Deletion is stored as a repository update, so the record must already carry its cleared
     * flags.
     */
    public void deleteVideoRecord(Context context, VideoRecord videoRecord) {
        VideoRepository.getInstance(context).update(videoRecord);
    }

    public void deleteVideoRecords(Context context, List<VideoRecord> videoRecords) {
        VideoRepository.getInstance(context).updateAll(videoRecords);
    }

    public LiveData<List<VideoRecord>> getVideoRecords(Context context) {
        return VideoRepository.getInstance(context).getRecords();
    }

    public LiveData<List<VideoRecord>> getVideoFavors(Context context) {
        return VideoRepository.getInstance(context).getFavorites();
    }

    /**
     * Example: with {a, b} checked, adding [b, c] gives {a, b, c} and publishes 3. A null or empty
     * list returns without publishing.
     */
    public void setVideoRecord(boolean checked, List<String> videoIds) {
        if (videoIds == null || videoIds.size() <= 0) {
            return;
        }
        if (checked) {
            videoRecordCheckedSet.addAll(videoIds);
        } else {
            videoRecordCheckedSet.removeAll(videoIds);
        }
        checkedMutableLiveData.setValue(videoRecordCheckedSet.size());
    }

    /**
     * Single-id form of the method above, and an empty or null id is ignored.
     */
    public void setVideoRecord(boolean checked, String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (checked) {
            videoRecordCheckedSet.add(videoId);
        } else {
            videoRecordCheckedSet.remove(videoId);
        }
        checkedMutableLiveData.setValue(videoRecordCheckedSet.size());
    }

    /**
     * Publishes 0 even when the set was already empty.
     */
    public void clearVideoRecord() {
        videoRecordCheckedSet.clear();
        checkedMutableLiveData.setValue(videoRecordCheckedSet.size());
    }

    public MutableLiveData<Integer> getCheckedNum() {
        return checkedMutableLiveData;
    }
}
