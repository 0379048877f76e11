/*
 * Describes a message and how to present it; show2 presents it as a dialog, as a toast or not at
 * all.
 */
package app.picker;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dialog.NoticeDialog;

public class Notice {

    public int type = 0; //0:toast 1:dialog 2:不展示

    public String message;//所展示的内容

    public String title;// 对应type:1

    public Notice(String message) {
        this.message = message;
    }


    public static void show2(Context context, Notice notice) {
        if (notice == null) {
            return;
        }
        // Type 1 requires context to be a FragmentActivity for the cast; 2 shows nothing, and any
        // other value, not only 0, shows a toast.
        switch (notice.type) {
            case 1:
                NoticeDialog.newInstance(notice.title, notice.message).show(((FragmentActivity) context).getSupportFragmentManager(), NoticeDialog.class.getName());
                break;
            case 2:

                break;
            default:
                Toast.makeText(context, notice.message, Toast.LENGTH_SHORT)
                        .show();
        }

    }
}
