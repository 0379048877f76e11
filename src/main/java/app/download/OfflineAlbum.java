/*
 * Groups the downloaded episodes of one video into an album row, or stands for a header row when
 * built from a header type. The entry constructor copies metadata from the first download.
 * addDownload appends later downloads, sums their downloaded bytes and keeps the newest update
 * time. Two albums are equal when their video type and video id match.
 */
package app.download;

import androidx.annotation.Nullable;

import com.android.moonvideo.core.offline.DownloadRequestExtra;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 影集中的离线视频
 */
public class OfflineAlbum implements MultiItemEntity {
    public transient int headerType;
    /**
     * 0 marks an album row and 1 a header row. getItemType returns this value to the adapter.
     */
    public transient int itemType = 0;  //item 布局类型
    public transient boolean expanded;
    public transient boolean selected;
    public int videoType;
    public String videoId;
    public String title;
    public String cover;
    public long updateTime;
    public long bytesDownloaded;
    public int count;
    public List<DownloadEntry> items;

    public OfflineAlbum(DownloadEntry downloadEntry) {
        items = new ArrayList<>(4);
        items.add(downloadEntry);
        this.videoType = downloadEntry.requestExtra.videoType;
        this.title = downloadEntry.requestExtra.title;
        this.cover = downloadEntry.requestExtra.cover;
        bytesDownloaded = downloadEntry.download.getBytesDownloaded();
        // This starts as the first entry's time and later only moves forward, so the album shows
        // its newest download.
        updateTime = downloadEntry.download.updateTimeMs;
        this.videoId = downloadEntry.requestExtra.videoId;
        count = 1;
    }

    /**
     * Header rows carry no downloads. items stays null until addDownload, which then fills the
     * album from that first entry.
     */
    public OfflineAlbum(int headerType) {
        this.headerType = headerType;
        itemType = 1;
    }

    public boolean isMovie() {
        // Video type 0 is a movie. Compares the decimal text of videoType with "0", so this is true
        // only when videoType is 0.
        return "0".equals(String.valueOf(videoType));
    }

    /**
     * Adding a 50-byte entry to an album holding 100 bytes gives bytesDownloaded 150 and count 2.
     * updateTime changes only when the new entry's time is equal to or later than the stored one.
     */
    public void addDownload(DownloadEntry entry) {
        if (items == null) {
            items = new ArrayList<>(4);
            items.add(entry);
            videoType = entry.requestExtra.videoType;
            videoId = entry.requestExtra.videoId;
            title = entry.requestExtra.title;
            cover = entry.requestExtra.cover;
            bytesDownloaded = entry.download.getBytesDownloaded();
            updateTime = entry.download.updateTimeMs;
            count = 1;
        } else {
            items.add(entry);
            bytesDownloaded += entry.download.getBytesDownloaded();
            if (updateTime <= entry.download.updateTimeMs) {
                updateTime = entry.download.updateTimeMs;
            }
            ++count;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof OfflineAlbum)) {
            return false;
        }
        OfflineAlbum other = (OfflineAlbum) obj;
        return videoType == other.videoType && videoId.equals(other.videoId);
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
