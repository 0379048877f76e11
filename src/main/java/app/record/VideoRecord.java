/*
 * A Room entity for table video_record, with one row per (video_type, video_id) pair. The same row
 * can serve as a watch-history entry (isRecord) and as a favorite (isFavor). create builds a row
 * from the site, detail, episode, filter and playback position, stamps recordTs with the current
 * time and always sets isRecord to true. getItemType returns 0, so an adapter treats every record
 * as the same view type.
 */
package app.record;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import app.analyze.Filter;

import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

@Entity(tableName = "video_record",
    primaryKeys = {"video_type", "video_id"})
public class VideoRecord implements MultiItemEntity {

    public static VideoRecord create(SiteInfo siteInfo, DetailInfo detailInfo,
        Episode episode, Filter filter, int episodeNum, long seekTo, boolean isFavor, long favorTs) {
        VideoRecord record = new VideoRecord();
        record.recordTs = System.currentTimeMillis();
        record.isFavor = isFavor;
        record.favorTs = favorTs;
        // Filled from the detail's thumbnailImage, not from an id.
        record.detailId = detailInfo.thumbnailImage;
        record.episodeId = episode.episodeId;
        record.episodeNum = episodeNum;
        record.isRecord = true;
        record.seekTo = seekTo;
        record.siteId = siteInfo.id;
        // A positive rating becomes that rating followed by 分. A rating of zero or below gives an
        // empty string.
        record.episodeCountText = detailInfo.rating > 0 ? (detailInfo.rating + "分") : "";
        record.title = detailInfo.title;
        record.videoId = detailInfo.videoId;
        // Stored as a String because video_type is a non-null String key column.
        record.videoType = String.valueOf(detailInfo.videoType);
        record.sourceType = filter.getYear();
        // Compared through String.valueOf, so for a videoType of 2 the subtitle is the episode
        // date followed by 期. Every other type uses the episode's album title.
        if ("2".equals(String.valueOf(detailInfo.videoType))) {
            record.recordSubtitle = episode.date + "期";
        } else {
            record.recordSubtitle = episode.albumTitle;
        }
        return record;
    }

    @Override
    @NonNull
    public String toString() {
        return "video_type=" + videoType +
            ", video_id=" + videoId +
            ", site_id=" + siteId +
            ", title=" + title +
            ", seek_to=" + seekTo +
            ", is_favor=" + isFavor +
            ", is_record=" + isRecord +
            ", episode_num=" + episodeNum +
            ", record_subtitle=" + recordSubtitle +
            ", episode_id=" + episodeId;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    // @Ignore keeps this UI flag out of the table, so every loaded row starts with it false.
    @Ignore
    public boolean selected;

    // Together with videoId this forms the primary key. Inserting a row with an existing pair
    // replaces that row, because insertRecord uses REPLACE.
    @NonNull
    @ColumnInfo(name = "video_type")
    public String videoType;

    @NonNull
    @ColumnInfo(name = "video_id")
    public String videoId;

    @ColumnInfo(name = "site_id")
    public String siteId;

    @ColumnInfo(name = "title")
    public String title;

    // VideoRecordDaoImpl stores sourceType in the column year, detailId in cover and
    // episodeCountText in tips.
    public String sourceType;

    @ColumnInfo(name = "is_favor")
    public boolean isFavor;

    // Orders observeFavorites, newest first.
    @ColumnInfo(name = "favor_ts")
    public long favorTs;

    public String detailId;

    @ColumnInfo(name = "episode_id")
    public String episodeId;

    public String episodeCountText;
    @ColumnInfo(name = "record_subtitle")
    public String recordSubtitle;

    @ColumnInfo(name = "seek_to")
    public long seekTo;
    @ColumnInfo(name = "episode_num")
    public int episodeNum;
    @ColumnInfo(name = "is_record")
    public boolean isRecord;
    // Orders observeRecords, newest first. create sets it from System.currentTimeMillis.
    @ColumnInfo(name = "record_ts")
    public long recordTs;

}
