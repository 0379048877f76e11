/*
 * Keeps an in-memory map from download id to the latest ExoPlayer Download, filled from the
 * DownloadManager's index at construction and kept current by a DownloadManager listener that also
 * notifies registered Listeners. Query methods filter that map by state and join each entry with
 * the DownloadRequestExtra parsed from the request's id and data bytes. Control methods never
 * touch the map directly; they send intents to MoonDownloadService, and the map changes only when
 * the manager reports back. New downloads go through StartDownloadDialogHelper, which prepares a
 * DownloadHelper and then submits the built request.
 */
package com.android.moonvideo.core.offline;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.core.offline.downloader.DownloadRequestExtraHolder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.jaiscool.mvideo.R;

import app.download.DownloadEntry;
import app.download.OfflineAlbum;
import app.logging.Logger2;
import util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tracks media that has been downloaded. */
public class DownloadTracker {

  /** Listens for changes in the tracked downloads. */
  public interface Listener {

    /** Called when the tracked downloads changed. */
    void onDownloadsChanged();
  }

  public static final String TAG = "DownloadTracker";

  /**
   * Application context, so the tracker can outlive the caller's activity while sending service
   * intents.
   */
  public final Context context;
  public final DataSource.Factory dataSourceFactory;
  /**
   * Copy-on-write so a listener may add or remove listeners while being notified; adding one twice
   * has no effect.
   */
  public final CopyOnWriteArraySet<Listener> listeners;
  /**
   * Keyed by request id; holds the last Download reported for each id, including failed and
   * completed ones, until the manager reports it removed.
   */
  public final HashMap<String, Download> downloads;
  public final DownloadIndex downloadIndex;

  @Nullable public StartDownloadDialogHelper startDownloadDialogHelper;

  public DownloadTracker(
      Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
    this.context = context.getApplicationContext();
    this.dataSourceFactory = dataSourceFactory;
    listeners = new CopyOnWriteArraySet<>();
    downloads = new HashMap<>();
    downloadIndex = downloadManager.getDownloadIndex();
    // The listener is attached before the index is read, so changes reported during loading are
    // not lost; a later index row simply overwrites the same key.
    downloadManager.addListener(new DownloadManagerListener());
    loadDownloads();
  }

  /**
   * With forOnlineUrl the URI is always treated as HLS whatever its extension; otherwise keys is
   * passed to Util.inferContentType as the extension override to choose among DASH,
   * SmoothStreaming, HLS and progressive.
   */
  private DownloadHelper getDownloadHelper(Uri videoDownloadUri, String keys, RenderersFactory renderersFactory, boolean forOnlineUrl) {
    if (forOnlineUrl) {
      // hls url only
      DownloadHelper helper = DownloadHelper.forHls(MoonVideoApp.instance, videoDownloadUri, dataSourceFactory, renderersFactory);
      return helper;
    } else {
      int type = Util.inferContentType(videoDownloadUri, keys);
      switch (type) {
        case C.TYPE_DASH:
          return DownloadHelper.forDash(
                  MoonVideoApp.instance, videoDownloadUri, dataSourceFactory, renderersFactory);
        case C.TYPE_SS:
          return DownloadHelper.forSmoothStreaming(
                  videoDownloadUri, dataSourceFactory, renderersFactory);
        case C.TYPE_HLS:
          return DownloadHelper.forHls(MoonVideoApp.instance, videoDownloadUri, dataSourceFactory, renderersFactory);
        case C.TYPE_OTHER:
          return DownloadHelper.forProgressive(MoonVideoApp.instance, videoDownloadUri);
        default:
          // Any other inferred type ends the call with IllegalStateException instead of returning
          // a helper.
          throw new IllegalStateException("Unsupported type: " + type);
      }
    }
  }

  private void loadDownloads() {
    // The cursor is closed by try-with-resources even if reading fails part way; rows read before
    // an IOException stay in the map.
    try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
      while (loadedDownloads.moveToNext()) {
        Download download = loadedDownloads.getDownload();
        downloads.put(download.request.id, download);
      }
    } catch (IOException e) {
      Log.w(TAG, "Failed to query downloads", e);
    }
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * Builds the list shown for unfinished work: downloading, stopped, queued and failed downloads,
   * skipping any whose extra cannot be parsed.
   */
  public List<DownloadEntry> getDownloadInfoOngoing() {
    List<DownloadEntry> ongoing = new ArrayList<>(8);
    for (Map.Entry<String, Download> entry : downloads.entrySet()) {
      if (entry.getValue().state == Download.STATE_DOWNLOADING
              || entry.getValue().state == Download.STATE_STOPPED
              || entry.getValue().state == Download.STATE_QUEUED
              || entry.getValue().state == Download.STATE_FAILED) {
        DownloadRequestExtra extra = DownloadRequestExtra.getDownloadRequestExtra(
                entry.getValue().request.id, entry.getValue().request.data);
        if (extra == null) {
          continue;
        }
        DownloadEntry downloadEntry = new DownloadEntry(entry.getValue(),  extra);
        ongoing.add(downloadEntry);
      }
    }

    Collections.sort(ongoing, new Comparator<DownloadEntry>() {
      @Override
      public int compare(DownloadEntry lhs, DownloadEntry rhs) {
        // Newest start first: start times 500 and 300 give compare(300-entry, 500-entry) > 0, so
        // the 500 entry comes first.
        return Long.compare(rhs.download.startTimeMs, lhs.download.startTimeMs);
      }
    });

    return ongoing;
  }

  /**
   * Returns null both for unknown ids and for failed downloads, so callers treat a failed download
   * like a missing one.
   */
  public DownloadRequest getDownloadRequest(String id) {
    Download download = downloads.get(id);
    if(download != null && download.state != Download.STATE_FAILED) {
      return download.request;
    } else {
      return null;
    }
  }

  /**
   * Completed downloads are grouped into OfflineAlbum objects; an entry equal to an album already
   * in the list is added to it rather than starting a new album.
   */
  public List<OfflineAlbum> getDownloadsInfoCompleted() {
    List<OfflineAlbum> completed = new ArrayList<>(8);
    for (Map.Entry<String, Download> entry : downloads.entrySet()) {
      if (entry.getValue().state == Download.STATE_COMPLETED) {
        DownloadRequestExtra extra  = DownloadRequestExtra.getDownloadRequestExtra(
                entry.getValue().request.id, entry.getValue().request.data);
        if (extra == null) {
          continue;
        }
        DownloadEntry downloadEntry = new DownloadEntry(entry.getValue(), extra);
        OfflineAlbum album = new OfflineAlbum(downloadEntry);

        boolean merged = false;
        for (OfflineAlbum existing : completed) {
          if (existing.equals(album)) {
            existing.addDownload(downloadEntry);
            merged = true;
          }
        }
        if (!merged) {
          completed.add(album);
        }
      }
    }
    Collections.sort(completed, new Comparator<OfflineAlbum>() {
      @Override
      public int compare(OfflineAlbum lhs, OfflineAlbum rhs) {
        // Sorts by updateTime, newest first: rhs 200 and lhs 100 give result 100, so 1 is returned
        // and lhs sorts after rhs.
        long result = rhs.updateTime - lhs.updateTime;
        if (result > 0) {
          return 1;
        } else if (result == 0) {
          return 0;
        } else {
          return -1;
        }
      }
    });
    return completed;
  }

  /**
   * Returns the completed downloads whose extra matches both videoType and videoId; entries with
   * no parsable extra never match.
   */
  public List<DownloadEntry> getSpecificDownloadsInfoCompleted(final int videoType, String videoId) {
    List<DownloadEntry> completed = new ArrayList<>(8);
    for (Map.Entry<String, Download> entry : downloads.entrySet()) {
      if (entry.getValue().state == Download.STATE_COMPLETED) {
        DownloadRequestExtra extra = DownloadRequestExtra.getDownloadRequestExtra(
                entry.getValue().request.id, entry.getValue().request.data);
        if (extra != null && extra.videoType == videoType && extra.videoId.equals(videoId)) {
          DownloadEntry downloadEntry = new DownloadEntry(entry.getValue(), extra);
          completed.add(downloadEntry);
        }
      }
    }

    Collections.sort(completed, new Comparator<DownloadEntry>() {
      @Override
      public int compare(DownloadEntry lhs, DownloadEntry rhs) {
        // Video type 2 is ordered by start time, newest first; every other type is ordered by
        // parsed episode number.
        if ("2".equals(String.valueOf(videoType))) {
          return Long.compare(rhs.download.startTimeMs, lhs.download.startTimeMs);
        } else {
          int rhsEpisode, lhsEpisode;
          try {
            rhsEpisode = Integer.parseInt(rhs.requestExtra.episode);
            lhsEpisode = Integer.parseInt(lhs.requestExtra.episode);
          } catch (Exception e) {
            // If either episode is not an integer the pair is treated as equal, leaving it in an
            // unspecified relative order.
            return 0;
          }
          // Episode "1" sorts before "3" (1 - 3 = -2).
          return lhsEpisode - rhsEpisode;
        }
      }
    });
    return completed;
  }

  public boolean isDownloadCompleted(String id) {
    Download download = downloads.get(id);
    return download != null && download.state == Download.STATE_COMPLETED;
  }

  /**
   * True for any known, non-failed state, so queued and in-progress downloads also count as
   * downloaded.
   */
  public boolean isDownloaded(String id) {
    Download download = downloads.get(id);
    return download != null && download.state != Download.STATE_FAILED;
  }

  /**
   * True for any known state other than failed or completed, which includes stopped and queued
   * downloads.
   */
  public boolean isDownloading(String id) {
    Download download = downloads.get(id);
    return download != null && download.state != Download.STATE_FAILED && download.state != Download.STATE_COMPLETED;
  }

  /**
   * Only asks the service to remove the download; the map entry goes away later, in
   * onDownloadRemoved.
   */
  public void removeDownload(String id) {
    Download download = downloads.get(id);
    if (download != null) {
      DownloadService.sendRemoveDownload(
              context, MoonDownloadService.class, download.request.id, /* foreground= */ false);
    }
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /**
   * Does nothing when the id is already tracked. Otherwise any previous helper is released first,
   * so only one preparation is pending at a time, and the new helper begins preparing in its
   * constructor.
   */
  public void startDownload(String id, Uri videoDownloadUri, String biz, String keys, RenderersFactory renderersFactory, boolean forOnlineUrl) {
    Download download = downloads.get(id);
    if (download == null) {
      if (startDownloadDialogHelper != null) {
        startDownloadDialogHelper.release();
      }
      startDownloadDialogHelper =
              new StartDownloadDialogHelper(id, getDownloadHelper(videoDownloadUri, keys, renderersFactory, forOnlineUrl), biz);
    }
  }

  /**
   * Resumes every stopped, queued or failed download by clearing its stop reason through the
   * service; a failure to send one intent is printed and the loop continues.
   */
  public void startDownloads() {
    for (Map.Entry<String, Download> entry : downloads.entrySet()) {
      if (entry.getValue().state == Download.STATE_STOPPED
              || entry.getValue().state == Download.STATE_QUEUED
              || entry.getValue().state == Download.STATE_FAILED) {
        try {
          DownloadService.sendSetStopReason(context, MoonDownloadService.class, entry.getValue().request.id, Download.STOP_REASON_NONE, /* foreground= */ false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void stopDownload(String id) {
    Download download = downloads.get(id);
    if(download != null) {
      try {
        // Any nonzero stop reason keeps the DownloadManager from running the download; 1001 is the
        // value this class uses for a user stop and is cleared again by startDownload(String).
        DownloadService.sendSetStopReason(context, MoonDownloadService.class, download.request.id, 1001, /* foreground= */ false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Pauses only downloading and queued entries; stopped, failed and completed ones are left as
   * they are.
   */
  public void stopDownloads() {
    for (Map.Entry<String, Download> entry : downloads.entrySet()) {
      if (entry.getValue().state == Download.STATE_DOWNLOADING
              || entry.getValue().state == Download.STATE_QUEUED) {
        try {
          DownloadService.sendSetStopReason(context, MoonDownloadService.class, entry.getValue().request.id, 1001, /* foreground= */ false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void startDownload(String id) {
    Download download = downloads.get(id);
    if(download != null) {
      try {
        DownloadService.sendSetStopReason(context, MoonDownloadService.class, download.request.id, Download.STOP_REASON_NONE, /* foreground= */ false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Wraps one DownloadHelper for one content id; the business string is stored as the request's
   * UTF-8 data bytes so it can later be read back as DownloadRequestExtra.
   */
  public final class StartDownloadDialogHelper
          implements DownloadHelper.Callback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    public final DownloadHelper downloadHelper;
    public final String biz;
    public String contentId;

    public StartDownloadDialogHelper(String id, DownloadHelper downloadHelper, String biz) {
      this.downloadHelper = downloadHelper;
      this.contentId = id;
      this.biz = biz;
      // prepare is asynchronous; onPrepared or onPrepareError is called back later.
      downloadHelper.prepare(this);
    }

    @Override
    public void onPrepared(DownloadHelper helper) {
      // Both paths submit a request for the whole stream and release the helper; the only
      // difference is the log message.
      if (helper.getPeriodCount() == 0) {
        Log.d(TAG, "No periods found. Downloading entire stream.");
        startDownload(contentId);
        downloadHelper.release();
        return;
      }
      Log.d(TAG, "No dialog content. Downloading entire stream.");
      startDownload(contentId);
      downloadHelper.release();
    }

    @Override
    public void onPrepareError(DownloadHelper helper, IOException e) {
      // On a preparation error the user sees a toast and nothing is submitted; the helper is not
      // released here.
      ToastUtils.showToast(context, R.string.download_start_error);
      Log.e(TAG, "Failed to start download", e);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Dialog path: builds the request from the helper's current track selection before
      // submitting it.
      DownloadRequest downloadRequest = buildDownloadRequest();
      if (downloadRequest.streamKeys.isEmpty()) {
        // No stream keys in the request; don't start the download.
        return;
      }
      try {
        startDownload(downloadRequest);
      } catch (Exception e) {
        Logger2.INSTANCE.logError(TAG,e);
        e.printStackTrace();
      }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      // Dismissing the dialog releases the helper, so no request can be built from it afterwards.
      downloadHelper.release();
    }

    public void release() {
      downloadHelper.release();
    }

    private void startDownload(String id) {
      try {
        // Exceptions from building or sending the request are logged and swallowed, so onPrepared
        // still goes on to release the helper.
        startDownload(buildDownloadRequest());
      } catch (Exception e) {
        Logger2.INSTANCE.logError(TAG,e);
      }
    }

    private DownloadRequest buildDownloadRequest() {
      // Must run after preparation, since the request's stream keys come from the prepared helper.
      return downloadHelper.getDownloadRequest(contentId, Util.getUtf8Bytes(biz));
    }

    private void startDownload(DownloadRequest downloadRequest) {
      DownloadService.sendAddDownload(
              context, MoonDownloadService.class, downloadRequest, /* foreground= */ false);
    }
  }

  /**
   * Receives DownloadManager callbacks and is the only code that changes the downloads map after
   * construction.
   */
  public class DownloadManagerListener implements DownloadManager.Listener {

    private DownloadManagerListener() {}

    @Override
    public void onDownloadChanged(
            DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
      // A changed download replaces the stored one under the same id, so the map always holds the
      // latest state.
      downloads.put(download.request.id, download);

      // The parsed extra is not used here.
      DownloadRequestExtra.getDownloadRequestExtra(download.request.id, download.request.data);

      for (Listener listener : listeners) {
        listener.onDownloadsChanged();
      }
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
      downloads.remove(download.request.id);
      // Also drops the cached extra for that id from DownloadRequestExtraHolder, so the extra does
      // not outlive the download.
      DownloadRequestExtraHolder.extras.remove(download.request.id);
      for (Listener listener : listeners) {
        listener.onDownloadsChanged();
      }
    }
  }

}
