/*
 * The selection is a set of request ids whose size is posted to selectedCount after every change;
 * deleting passes a copy of the set to removeDownloads and then clears it. When the tracker calls
 * onDownloadsChanged, the storage tick, the running list and the last named video's list are all
 * refreshed. The view model is registered with the app's tracker from construction until
 * onCleared.
 */
package offline;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadTracker;

import app.download.DownloadEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of an offline list: which downloads (by request id) are selected in edit mode, the
 * downloads still running and those of one video, and a tick whenever the stored downloads change,
 * so the storage bar can be recomputed. Deleting, pausing and resuming go through the
 * DownloadTracker; the lists reload when it reports the change.
 */
public class OfflineManager extends ViewModel implements DownloadTracker.Listener {

    /**
     * Being a set, an id ticked twice counts once; e.g. an album of 3 ids ticked, then one of them
     * ticked alone, still counts 3.
     */
    public final Set<String> selectedIds = new HashSet<>();
    public final MutableLiveData<Integer> selectedCount = new MutableLiveData<>(0);
    public final MutableLiveData<Long> storageChanged = new MutableLiveData<>();
    public final MutableLiveData<List<DownloadEntry>> ongoingEntries = new MutableLiveData<>();
    /** Set by a delete, so the ongoing list takes the next update even while it is being edited. */
    public final MutableLiveData<Boolean> refreshPending = new MutableLiveData<>(false);
    public final MutableLiveData<List<DownloadEntry>> entries = new MutableLiveData<>();
    /** The video whose downloads entries holds, once loadEntries has named it. */
    public int entriesVideoType;
    public String entriesVideoId;
    public final DownloadTracker downloadTracker;

    public OfflineManager() {
        // The app-wide tracker, so every OfflineManager sees the same downloads.
        downloadTracker = MoonVideoApp.instance.getDownloadTracker();
        // Paired with removeListener in onCleared, so a cleared view model gets no further change
        // callbacks.
        downloadTracker.addListener(this);
    }

    public LiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    public LiveData<Long> getStorageChangedData() {
        return storageChanged;
    }

    public LiveData<List<DownloadEntry>> getOngoingEntries() {
        return ongoingEntries;
    }

    /** Reads the running downloads again, with the progress each has made so far. */
    public void refreshOngoing() {
        // setValue, like every LiveData write in this class, must run on the main thread, and that
        // includes the path through the tracker's onDownloadsChanged.
        ongoingEntries.setValue(downloadTracker.getDownloadInfoOngoing());
    }

    public LiveData<Boolean> getRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean pending) {
        refreshPending.setValue(pending);
    }

    /** The completed downloads of one video, which loadEntries fills. */
    public LiveData<List<DownloadEntry>> getEntries(int videoType, String videoId) {
        // The same shared LiveData is returned whatever the arguments; which video it shows
        // depends on the last loadEntries call.
        return entries;
    }

    public void loadEntries(int videoType, String videoId) {
        // The video is remembered before the load, so onDownloadsChanged can reload the same one
        // later.
        entriesVideoType = videoType;
        entriesVideoId = videoId;
        entries.setValue(downloadTracker.getSpecificDownloadsInfoCompleted(videoType, videoId));
    }

    public void pauseDownload(String id) {
        downloadTracker.stopDownload(id);
    }

    public void resumeDownload(String id) {
        downloadTracker.startDownload(id);
    }

    public void setSelected(boolean selected, List<String> ids) {
        if (selected) {
            selectedIds.addAll(ids);
        } else {
            selectedIds.removeAll(ids);
        }
        // The count is the set's size after the change, not the number of ids passed; clearing ids
        // that were never selected leaves it as it was.
        selectedCount.setValue(selectedIds.size());
    }

    /** An album's box was ticked or cleared: all of its downloads follow it. */
    public void onAlbumSelectionChanged(boolean selected, List<String> ids) {
        setSelected(selected, ids);
    }

    /** One download's box was ticked or cleared. */
    public void onItemSelectionChanged(boolean selected, String id) {
        setSelected(selected, Collections.singletonList(id));
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedCount.setValue(0);
    }

    public void deleteSelected() {
        removeDownloads(new ArrayList<>(selectedIds));
        // Cleared at once, without waiting for the tracker to report the removals.
        clearSelection();
    }

    public void removeDownloads(List<String> ids) {
        for (String id : ids) {
            removeDownload(id);
        }
    }

    public void removeDownload(String id) {
        // Raised once per id; nothing here lowers it again except a setRefreshPending(false) call.
        setRefreshPending(true);
        downloadTracker.removeDownload(id);
    }

    @Override
    public void onDownloadsChanged() {
        storageChanged.setValue(System.currentTimeMillis());
        refreshOngoing();
        // Only after loadEntries has named a video; before that, entries is never filled here.
        if (entriesVideoId != null) {
            loadEntries(entriesVideoType, entriesVideoId);
        }
    }

    @Override
    protected void onCleared() {
        downloadTracker.removeListener(this);
    }
}
