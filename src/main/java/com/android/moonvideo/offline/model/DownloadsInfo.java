/*
 * Groups DownloadInfo episodes that share a video into one list row, or stands alone as a header
 * row holding the count of ongoing downloads. The first episode fills title, cover, type and id.
 * Later episodes added through addDownloadInfo add their downloaded bytes to size, keep the newest
 * update time and raise numOfVideo by one. getItemType returns the type field, so an adapter can
 * pick a layout for each row.
 */
package com.android.moonvideo.offline.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadsInfo implements MultiItemEntity {

    /**
     * item类型
     */
    public final static int TYPE_DOWNLOADS = 0; // 多P下载/多P下载完成
    public final static int TYPE_HEADER = 1;    // 正在下载

    /**
     * 数据类型(0:标识电影)
     */
    public int videoType;
    public String videoId;

    /**
     * 电影名字
     */
    public String title;
    public String cover;
    public long size;
    public long updateTimeMs;
    public boolean unread;
    public int numOfVideo;
    public List<DownloadInfo> downloadInfos;


    /**
     * Defaults to the grouped-row type; only the int constructor switches it to the header type.
     */
    public transient int type = TYPE_DOWNLOADS;      // item类型

    /**
     * 选择标识
     */
    public transient boolean checked;

    /**
     * 正在下载的数量
     */
    public transient int numOfOngoing;

    public DownloadsInfo(DownloadInfo downloadInfo) {
        downloadInfos = new ArrayList<>(4);
        downloadInfos.add(downloadInfo);
        videoType = downloadInfo.downloadRequestExtra.videoType;
        title = downloadInfo.downloadRequestExtra.title;
        cover = downloadInfo.downloadRequestExtra.cover;
        size = downloadInfo.download.getBytesDownloaded();
        updateTimeMs = downloadInfo.download.updateTimeMs;
        videoId = downloadInfo.downloadRequestExtra.videoId;
        numOfVideo = 1;
        unread = true;
    }

    /**
     * A header row sets only numOfOngoing and type, so downloadInfos, videoId and title stay null.
     */
    public DownloadsInfo(int numOfOngoing) {
        this.numOfOngoing = numOfOngoing;
        type = TYPE_HEADER;
    }

    /**
     * 是否是电影
     */
    public boolean isMovie() {
        // Turns videoType into a string and compares it with "0", so this is true exactly when
        // videoType is 0.
        return "0".equals(String.valueOf(videoType));
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof DownloadsInfo)) {
            return false;
        }

        return this.videoType == ((DownloadsInfo) obj).videoType
                && this.videoId.equals(((DownloadsInfo) obj).videoId);
    }

    public void addDownloadInfo(DownloadInfo downloadInfo) {
        // A list that is still null, as on a header row, is seeded the same way the episode
        // constructor does it.
        if (downloadInfos == null) {
            downloadInfos = new ArrayList<>(4);
            downloadInfos.add(downloadInfo);
            videoType = downloadInfo.downloadRequestExtra.videoType;
            videoId = downloadInfo.downloadRequestExtra.videoId;
            title = downloadInfo.downloadRequestExtra.title;
            cover = downloadInfo.downloadRequestExtra.cover;
            size = downloadInfo.download.getBytesDownloaded();
            updateTimeMs = downloadInfo.download.updateTimeMs;
            numOfVideo = 1;
            unread = true;
            return;
        }
        downloadInfos.add(downloadInfo);
        size += downloadInfo.download.getBytesDownloaded();
        // Keeps the latest timestamp: times 100 then 80 leave 100, while 80 then 100 end at 100.
        if (updateTimeMs <= downloadInfo.download.updateTimeMs) {
            updateTimeMs = downloadInfo.download.updateTimeMs;
        }
        ++numOfVideo;
    }
}
