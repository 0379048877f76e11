package com.android.moonvideo.core.offline;

import android.text.TextUtils;

import app.util.JsonUtils;

import com.android.moonvideo.core.offline.downloader.DownloadRequestExtraHolder;
import com.android.moonvideo.detail.model.UrlItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Download metadata carried as JSON with a download request, and also shown as a single-type list
 * item.
 */
public class DownloadRequestExtra implements MultiItemEntity
{
	public int videoType;
	public String siteId;
	public String videoId;
	public String episode;
	public String albumTitle;
	public String title;
	public String url;
	public boolean m3u8;
	public Map<String, String> headers;
	public Map<String, String> segHeaders;
	public String cover;
	public List<UrlItem> urls;

	/**
	 * Transient so the cached JSON is not written into itself when the object is serialised.
	 */
	public transient String biz;

	public String getBiz()
	{
		// Serialised only once; later field changes, such as url via getDefinitionUrl, are not
		// reflected once biz is set.
		if(TextUtils.isEmpty(biz)) {
			biz = JsonUtils.toJson(this);
		}
		return biz;
	}

	/**
	 * Returns null when the JSON cannot be parsed; a parsed object is cached by its content id so
	 * later lookups skip parsing.
	 */
	public static DownloadRequestExtra fromJson(String biz) {
		DownloadRequestExtra extra = null;
		try {
			extra = JsonUtils.fromJson(biz, DownloadRequestExtra.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(extra != null) {
			DownloadRequestExtraHolder.extras.put(extra.getContentId(), extra);
		}
		return extra;
	}

	public static DownloadRequestExtra fromJson(byte[] bizData) {
		return fromJson(Util.fromUtf8Bytes(bizData));
	}

	/** An empty extra, as the cast makes to name the video it casts (only videoId and videoType). */
	public DownloadRequestExtra() {
	}

	public DownloadRequestExtra(int videoType, String siteId, String videoId, String episode, String albumTitle, String title, String url, boolean m3u8, Map<String, String> headers, Map<String, String> segHeaders, String cover) {
		this.videoType = videoType;
		this.siteId = siteId;
		this.videoId = videoId;
		this.episode = episode;
		this.albumTitle = albumTitle;
		this.title = title;
		this.url = url;
		this.m3u8 = m3u8;
		this.headers = headers;
		this.segHeaders = segHeaders;
		this.cover = cover;
	}

	/**
	 * Prefers the cached instance, falling back to parsing data, which also caches the result.
	 */
	public static DownloadRequestExtra getDownloadRequestExtra(String contentId, byte[] data)
	{
		DownloadRequestExtra extra = DownloadRequestExtraHolder.extras.get(contentId);
		if(extra == null) {
			extra = fromJson(data);
		}
		return extra;
	}

	public String getContentId()
	{
		// StringBuilder(int) sets a capacity, so videoType is not part of the id; it is only
		// videoId followed by episode, for example "123" and "4" give "1234", which can collide
		// with "12" and "34".
		return new StringBuilder(videoType).append(videoId).append(episode).toString();
	}

	// Switches url to the entry matching the given definition, if there is one
	public String getDefinitionUrl(String currentDefinition)
	{
		// Leaves url unchanged when no definition is given, there is no list, or nothing matches.
		if(!TextUtils.isEmpty(currentDefinition) && urls != null) {
			for (UrlItem item : urls) {
				if (item.resolution.value.equals(currentDefinition)) {
					url = item.url;
					return url;
				}
			}
		}
		return url;
	}

	@Override
	public int getItemType()
	{
		return 0;
	}
}
