package offline;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.DownloadTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of an offline list: which downloads (by request id) are selected in edit mode, and a tick
 * whenever the stored downloads change, so the storage bar can be recomputed. Deleting goes
 * through the DownloadTracker; the lists reload when it reports the change.
 */
public class OfflineManager extends ViewModel implements DownloadTracker.Listener {

    public final Set<String> selectedIds = new HashSet<>();
    public final MutableLiveData<Integer> selectedCount = new MutableLiveData<>(0);
    public final MutableLiveData<Long> storageChanged = new MutableLiveData<>();
    public final DownloadTracker downloadTracker;

    public OfflineManager() {
        downloadTracker = MoonVideoApp.instance.getDownloadTracker();
        downloadTracker.addListener(this);
    }

    public LiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    public LiveData<Long> getStorageChangedData() {
        return storageChanged;
    }

    public void setSelected(boolean selected, List<String> ids) {
        if (selected) {
            selectedIds.addAll(ids);
        } else {
            selectedIds.removeAll(ids);
        }
        selectedCount.setValue(selectedIds.size());
    }

    /** An album's box was ticked or cleared: all of its downloads follow it. */
    public void onAlbumSelectionChanged(boolean selected, List<String> ids) {
        setSelected(selected, ids);
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedCount.setValue(0);
    }

    public void deleteSelected() {
        removeDownloads(new ArrayList<>(selectedIds));
        clearSelection();
    }

    public void removeDownloads(List<String> ids) {
        for (String id : ids) {
            downloadTracker.removeDownload(id);
        }
    }

    @Override
    public void onDownloadsChanged() {
        storageChanged.setValue(System.currentTimeMillis());
    }

    @Override
    protected void onCleared() {
        downloadTracker.removeListener(this);
    }
}
