/*
 * Listens to the dismissal rather than to one button, so a back press or an outside tap goes
 * through the same check. The dialog's recorded clicked id decides the outcome, and the resume
 * goes through the shared OfflineManager by the entry's request id.
 */
package listener;

import android.content.DialogInterface;
import android.view.View;

import com.android.moonvideo.KConst;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import app.download.DownloadEntry;
import offline.OfflineManager;

/**
 * The answer to "download on mobile data?" asked before a paused download goes on: continue
 * remembers the consent (MMKV kv_download_3g4g, which the network receiver also reads) and
 * resumes the download; any other way of closing the dialog leaves it paused. The row that asked
 * is not needed.
 */
public class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {

    public final AlertDialog dialog;
    public final OfflineManager offlineManager;
    public final DownloadEntry entry;

    public DownloadDialogDismissListener(View row, AlertDialog dialog, OfflineManager offlineManager, DownloadEntry entry) {
        this.dialog = dialog;
        this.offlineManager = offlineManager;
        this.entry = entry;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.getClickedId() == R.id.button_continue) {
            // Consent is stored before the resume, so anything reading the flag during the restart
            // already finds it.
            MMKV.defaultMMKV().encode(KConst.KV_DOWNLOAD_3G4G, true);
            offlineManager.resumeDownload(entry.download.request.id);
        }
    }
}
