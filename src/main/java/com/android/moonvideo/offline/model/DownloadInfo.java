/*
 * Pairs an ExoPlayer Download with its DownloadRequestExtra as one episode row for a multi-item
 * list adapter. Equality uses only the extra's videoType and videoId, so two rows for different
 * downloads of the same video compare equal.
 */
package com.android.moonvideo.offline.model;

import androidx.annotation.Nullable;

import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.exoplayer2.offline.Download;

/**
 * 离线下载保存的视频或电视剧的分P信息
 */
public class DownloadInfo implements MultiItemEntity {

    public Download download;
    public DownloadRequestExtra downloadRequestExtra;

    /**
     * 选择标识
     */
    public transient boolean checked;

    public DownloadInfo(Download download, DownloadRequestExtra downloadRequestExtra) {
        this.download = download;
        this.downloadRequestExtra = downloadRequestExtra;
    }

    @Override
    public int getItemType() {
        // Every row reports type 0, the only item type the adapters here register for these rows.
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof DownloadInfo)) {
            return false;
        }

        return this.downloadRequestExtra.videoType == ((DownloadInfo) obj).downloadRequestExtra.videoType
                && this.downloadRequestExtra.videoId.equals(((DownloadInfo) obj).downloadRequestExtra.videoId);
    }
}
