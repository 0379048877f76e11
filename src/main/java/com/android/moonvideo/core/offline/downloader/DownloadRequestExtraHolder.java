/*
 * A static map shared by the whole process; ConcurrentHashMap lets several threads read and write
 * it at once, but it takes no null keys or values.
 */
package com.android.moonvideo.core.offline.downloader;

import com.android.moonvideo.core.offline.DownloadRequestExtra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parsed extras of the downloads, by content id, so each request's data is parsed once. The
 * tracker drops an entry when its download is removed.
 */
public class DownloadRequestExtraHolder {
    public static final Map<String, DownloadRequestExtra> extras = new ConcurrentHashMap<>();
}
