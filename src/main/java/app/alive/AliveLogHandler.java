/*
 * Buffers stat event lines in a private file and uploads them in one batch, all on the handler's
 * looper thread. Message 21 appends a line and then queues message 22, which uploads only when
 * shouldUpload allows it; message 0 releases the handler. The upload interval arrives through a
 * config observer registered in the constructor, and until it arrives no upload happens. A
 * successful upload deletes the file, resets the report clock and clears the new-install flag both
 * locally and in the callback.
 */
package app.alive;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.info.InstallCallback;
import app.info.StateWaiter;
import com.fm.openinstall.b.c_2;
import settings.Config;
import net.ApiClient;
import net.ApiResult;
import log.LogUtil;
import log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public class AliveLogHandler extends InstallHandler {

    /**
     * Append-only log under the app's files directory; deleted after each successful upload.
     */
    public File logFile;

    /**
     * Milliseconds of the last successful upload, seeded with construction time so the first
     * interval counts from startup.
     */
    public long lastReportTime;

    /**
     * While true, shouldUpload ignores the interval; cleared only by a successful upload.
     */
    public boolean newInstall;

    /**
     * Upload interval in seconds, null until ConfigListener stores it.
     */
    public Long intervalSeconds;

    public AliveLogHandler(Context context, Looper looper, StateWaiter checker, InstallCallback installCallback, Config config) {
        super(context, looper, checker, installCallback, config);
        LogUtil.register(AliveLogHandler.class);
        this.logFile = new File(context.getFilesDir(), "AliveLog.txt");
        this.newInstall = installCallback.isNewInstall();
        this.lastReportTime = System.currentTimeMillis();
        config.addObserver(new ConfigListener(this));
    }

    /**
     * Static setter used by ConfigListener; returns the value it stored.
     */
    public static Long storeInterval(AliveLogHandler handler, Long intervalSeconds) {
        handler.intervalSeconds = intervalSeconds;
        return intervalSeconds;
    }

    @Override
    public ThreadPoolExecutor createPrimaryExecutor() {
        return null;
    }

    @Override
    public ThreadPoolExecutor createSecondaryExecutor() {
        return null;
    }

    /**
     * Both executors are null for this subclass, so the base release skips the shutdowns and only
     * quits the looper.
     */
    @Override
    public void release() {
        super.release();
    }

    public final String buildUrl(String path) {
        // Needs setAppKey to have run first; with appKey still null the app-key segment of the
        // path becomes the text null.
        return String.format("https://%s/api/v2/android/%s/%s", "stat.openinstall.io", appKey, path);
    }

    public final void appendLog(String content) {
        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        try {

            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }
            // Size cap of 10 MiB (10485760 bytes): once reached, the whole buffer is discarded and
            // restarted empty before the new line is written.
            if (logFile.length() >= 10 * 1024 * 1024) {
                logFile.delete();
                logFile.createNewFile();
            }
            fileWriter = new FileWriter(logFile, true);
            writer = new BufferedWriter(fileWriter);
            writer.write(content);
            writer.newLine();
            writer.flush();
            // Each successful append queues an upload check, and the interval gate in shouldUpload
            // decides whether it actually sends; an IOException above skips this call.
            sendStatReport();
        } catch (IOException e) {
            // ignore us
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public final void uploadStatEvents() {
        // Blocks until the state waiter reports ready; on failure it only fetches the error
        // message and returns, leaving the file in place for a later try.
        if (!checker.await()) {
            callback.getErrorMessage();
            return;
        }
        if (!config.isReportEnabled()) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        if (!logFile.exists()) {
            return;
        }

        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(logFile);
            bufferedReader = new BufferedReader(reader);
            String line;
            // readLine strips line breaks, so the lines are joined with no separator into one
            // request body.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // ignore us
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }

        // An empty or unreadable file means there is nothing to send.
        if (TextUtils.isEmpty(builder)) {
            return;
        }
        String content = builder.toString();
        ApiResult result = ApiClient.create(false)
                .post(buildUrl("stats/events"), getRequestParams(), content);
        // Any install data in the response refreshes config before the status is checked, whether
        // or not the call succeeded.
        updateInstallData(result.getInstallData());

        if (result.getStatus() == c_2.SUCCESS) {
            if (Logger.enabled) {
                Logger.info("statEvents success : %s", result.getResponse());
            }
            if (!TextUtils.isEmpty(result.getMessage())) {
                if (Logger.enabled) {
                    Logger.warn("statEvents warning : %s", result.getMessage());
                }
            }
        } else {
            if (Logger.enabled) {
                Logger.error("statEvents fail : %s", result.getMessage());
            }
        }

        // Only success clears the buffer; on failure the lines stay and are resent together with
        // later ones.
        if (result.getStatus() == c_2.SUCCESS) {
            if (logFile.exists()) {
                logFile.delete();
            }
            lastReportTime = System.currentTimeMillis();
            if (newInstall) {
                // 只有成功发送了新安装才设置为false
                callback.setNewInstall(false);
                newInstall = false;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21: {
                appendLog((String) ((MessagePayload) msg.obj).getTarget());
                return;
            }

            case 22: {

                if (shouldUpload()) {
                    uploadStatEvents();
                }
                return;
            }

            // Once release quits the looper, no further messages reach this handler.
            case 0: {
                release();
                break;
            }
        }

    }

    public final boolean shouldUpload() {

        // No interval yet means no upload, even for a new install.
        if (intervalSeconds == null) {
            return false;
        }

        if (newInstall) {
            return true;
        }

        long timeNow = System.currentTimeMillis();

        // Compared in milliseconds: with 60 s and the last success 61 s ago, 60000 < 61000 returns
        // true; at exactly 60 s it returns false.
        return (intervalSeconds * 1000 < timeNow - lastReportTime);
    }

}
