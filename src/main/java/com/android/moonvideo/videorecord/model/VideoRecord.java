/*
 * Room row for one video that holds both its watch history and its favorite state, keyed by video
 * type plus video id, and also used as an item for a multi-type adapter. The static factory builds
 * a history entry from detail page data, the current playback position and the favorite flag. The
 * DAO inserts it with replace-on-conflict, so each video keeps one row that is overwritten on
 * every save.
 */
package com.android.moonvideo.videorecord.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Because the key is the pair of type and id, both must be non-null, and a second save of the same
 * video replaces its earlier row.
 */
@Entity(tableName = "video_record", primaryKeys = {"video_type", "video_id"})
public class VideoRecord implements MultiItemEntity {

    @NonNull
    public String video_type;

    @NonNull
    public String video_id;

    public String site_id;

    public String title;

    public String cover;

    public String tips;

    public String episode_id;

    public String year;

    // Holds the childIndex passed to get, not a value read from Episode.
    public int episode_num;

    // Playback position taken from recentlyWatchPosition in get.
    public long seek_to;

    // Sort key for history: the DAO orders and pages records by this value, newest first.
    public long record_ts;

    // Sort and paging key for favorites in the DAO; get fills it from lastVideoClickTimestamp
    // rather than from the current time.
    public long favor_ts;

    // A row whose is_record and is_favor are both false is deleted by the DAO's cleanup query, so
    // clearing the last of these two flags removes the row.
    public boolean is_record;

    public boolean is_favor;

    public String record_subtitle;

    // 不存入数据库
    @Ignore
    public boolean checked;

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getEpisode_num() {
        return episode_num;
    }

    public void setEpisode_num(int episode_num) {
        this.episode_num = episode_num;
    }

    public long getSeek_to() {
        return seek_to;
    }

    public void setSeek_to(long seek_to) {
        this.seek_to = seek_to;
    }

    public long getRecord_ts() {
        return record_ts;
    }

    public void setRecord_ts(long record_ts) {
        this.record_ts = record_ts;
    }

    public long getFavor_ts() {
        return favor_ts;
    }

    public void setFavor_ts(long favor_ts) {
        this.favor_ts = favor_ts;
    }

    public boolean isIs_record() {
        return is_record;
    }

    public void setIs_record(boolean is_record) {
        this.is_record = is_record;
    }

    public boolean isIs_favor() {
        return is_favor;
    }

    public void setIs_favor(boolean is_favor) {
        this.is_favor = is_favor;
    }

    public String getRecord_subtitle() {
        return record_subtitle;
    }

    public void setRecord_subtitle(String record_subtitle) {
        this.record_subtitle = record_subtitle;
    }

    @Override
    public int getItemType() {
        // Every record reports item type 0, so a multi-type adapter gives all of them the same
        // view type.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return
                "video_type=" + video_type +
                ", video_id=" + video_id +
                ", site_id=" + site_id +
                ", title=" + title +
                ", seek_to=" + seek_to +
                ", is_favor=" + is_favor +
                ", is_record=" + is_record +
                ", episode_num=" + episode_num +
                ", record_subtitle=" + record_subtitle +
                ", episode_id=" + episode_id;
    }

    // Builds a history entry from detail page data; detailInfo, episode, siteInfo and
    // detailInfoRequest are all dereferenced, so none of them may be null.
    public static VideoRecord get(SiteInfo siteInfo,
                                  DetailInfo detailInfo,
                                  Episode episode,
                                  DetailInfoRequest detailInfoRequest,
                                  int childIndex,
                                  long recentlyWatchPosition,
                                  boolean isFavor,
                                  long lastVideoClickTimestamp) {
        VideoRecord item = new VideoRecord();
        // order by
        item.record_ts = System.currentTimeMillis();
        item.is_favor = isFavor;
        item.favor_ts = lastVideoClickTimestamp;

        item.cover = detailInfo.thumbnailImage;
        item.episode_id = episode.episodeId;
        item.episode_num = childIndex;
        item.is_record = true;
        item.seek_to = recentlyWatchPosition;
        item.site_id = siteInfo.id;
        // A positive rating is shown followed by 分, while a rating of zero or below gives an empty
        // string.
        item.tips = (detailInfo.rating > 0) ? (detailInfo.rating + "分") : "";
        item.title = detailInfo.title;
        // primary key
        item.video_id = detailInfo.videoId;
        item.video_type = String.valueOf(detailInfo.videoType);
        item.year = detailInfoRequest.getYear();

        // Video type 2 gets a subtitle made from the episode date followed by 期; every other type
        // uses the episode's album title.
        if ("2".equals(String.valueOf(detailInfo.videoType))) {
            item.record_subtitle = episode.date + "期";
        } else {
            item.record_subtitle = episode.albumTitle;
        }

        return item;
    }
}
