/*
 * Runs ExoPlayer downloads as a foreground service using the DownloadManager owned by the app's
 * OfflineHelper. It shows a progress notification under id 1 while work is running and posts a
 * separate completed or failed notification for each finished download, titled from the download's
 * parsed extra. On API 21 and above a PlatformScheduler is supplied so the framework can restart
 * pending downloads later.
 */
package com.android.moonvideo.core.offline;

import android.app.Notification;
import android.os.Build;

import androidx.annotation.Nullable;

import com.android.moonvideo.MoonVideoApp;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.jaiscool.mvideo.R;

import java.util.List;

/** A service for downloading media. */
public class MoonDownloadService extends DownloadService {

    public static final String CHANNEL_ID = "download_channel";
    public static final int JOB_ID = 1;
    public static final int FOREGROUND_NOTIFICATION_ID = 1;

    /**
     * Starts at 2 so per-download notifications never replace the foreground progress notification
     * with id 1; each completion or failure takes the next id, so they stack instead of
     * overwriting one another.
     */
    public static int nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;

    public DownloadNotificationHelper notificationHelper;

    public MoonDownloadService() {
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name);
        // Reset whenever the service is constructed; ids from an earlier instance can therefore be
        // reused and replace older notifications.
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate because the helper needs the service as its context.
        notificationHelper = new DownloadNotificationHelper(this, CHANNEL_ID);
    }

    @Override
    public DownloadManager getDownloadManager() {
        // Shares the single manager created lazily by OfflineHelper, so the service and the
        // DownloadTracker see the same downloads.
        return MoonVideoApp.instance.getOfflineHelper().getDownloadManager();
    }

    @Override
    @Nullable
    public Scheduler getScheduler() {
        // Below API 21 null is returned and no scheduler is used.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, JOB_ID) : null;
    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads) {
        return notificationHelper.buildProgressNotification(
                MoonVideoApp.instance, R.drawable.ic_download, null, null, downloads);
    }

    @Override
    public void onDownloadChanged(Download download) {
        DownloadRequestExtra extra = DownloadRequestExtra.getDownloadRequestExtra(download.request.id, download.request.data);

        Notification notification;
        // Only completed and failed states produce a notification; every other state returns
        // early. A missing extra gives an empty title.
        if (download.state == Download.STATE_COMPLETED) {
            notification =
                    notificationHelper.buildDownloadCompletedNotification(
                            MoonVideoApp.instance,
                            R.drawable.ic_download_done,
                            /* contentIntent= */ null,
                            extra != null ? extra.title : "");
        } else if (download.state == Download.STATE_FAILED) {
            notification =
                    notificationHelper.buildDownloadFailedNotification(
                            MoonVideoApp.instance,
                            R.drawable.ic_download_done,
                    /* contentIntent= */ null,
                            extra != null ? extra.title : "");
        } else {
            return;
        }
        NotificationUtil.setNotification(this, nextNotificationId++, notification);
    }
}
