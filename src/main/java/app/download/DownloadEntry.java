/*
 * Wraps one download and its request metadata as a list entity of item type 0. Two entries are
 * equal when their video type and video id match, whatever the state or progress of the download.
 */
package app.download;

import androidx.annotation.Nullable;

import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.exoplayer2.offline.Download;

/**
 * 单独下载任务
 */
public class DownloadEntry implements MultiItemEntity {
    public Download download;
    public DownloadRequestExtra requestExtra;
    /**
     * Selection mark for the list screen. It is transient, so Java serialization skips it.
     */
    public transient boolean selected;

    public DownloadEntry(Download download, DownloadRequestExtra requestExtra) {
        this.download = download;
        this.requestExtra = requestExtra;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof DownloadEntry)) {
            return false;
        }
        DownloadEntry other = (DownloadEntry) obj;
        return requestExtra.videoType == other.requestExtra.videoType && requestExtra.videoId.equals(other.requestExtra.videoId);
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
