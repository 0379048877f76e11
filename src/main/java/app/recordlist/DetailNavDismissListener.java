/*
 * Opens the detail screen for a record when its dialog is dismissed, but only if the dialog
 * reports the continue button as the clicked one.
 */
package app.recordlist;

import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.videorecord.view.VideoRecordLayout;
import com.jaiscool.mvideo.R;

import app.record.VideoRecord;

public class DetailNavDismissListener implements DialogInterface.OnDismissListener {

    public final AlertDialog dialog;
    public final VideoRecord record;

    public DetailNavDismissListener(VideoRecordLayout view, AlertDialog dialog, VideoRecord record) {
        this.dialog = dialog;
        this.record = record;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any other clicked id, including whatever the dialog reports when no button was pressed,
        // leads to no navigation.
        if (this.dialog.getClickedId() == R.id.button_continue) {
            // The detail route receives videoId, siteId and an int videoType; Integer.parseInt
            // throws NumberFormatException if the record's videoType is not numeric.
            // FLAG_ACTIVITY_NEW_TASK is added to the navigation.
            ARouter.getInstance().build("/moon/detail").
                    withString("videoId", record.videoId).
                    withInt("videoType", Integer.parseInt(record.videoType)).
                    withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                    withString("siteId", record.siteId).
                    navigation();
        }
    }
}
