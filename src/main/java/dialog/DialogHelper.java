package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Shows the app's confirm dialogs. */
public class DialogHelper {

    /**
     * A message with a positive and a negative button; the callback gets the button pressed
     * (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static DialogFragment showConfirmDialog(FragmentManager fm, String message, String positive, String negative,
                                                   DialogCallback<Integer> callback, boolean cancelable, String title,
                                                   boolean cancelOnTouchOutside) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.message = message;
        dialog.positive = positive;
        dialog.negative = negative;
        dialog.callback = callback;
        dialog.title = title;
        dialog.cancelOnTouchOutside = cancelOnTouchOutside;
        dialog.setCancelable(cancelable);
        dialog.show(fm, "confirm");
        return dialog;
    }

    public static class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public String message;
        public String positive;
        public String negative;
        public String title;
        public boolean cancelOnTouchOutside;
        public DialogCallback<Integer> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored by the system after its activity was recreated: the texts and the callback
            // are gone, so it closes; the recreated caller shows its dialog again.
            if (savedInstanceState != null) {
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(positive, this).setNegativeButton(negative, this).create();
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
                callback.onDialogResult(which);
            }
        }
    }
}
