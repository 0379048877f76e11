/*
 * Every toast is LENGTH_SHORT, and showToast only forwards to show, so both names behave alike.
 * Callers must be on a thread with a Looper, normally the main thread, as Toast requires.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toasts, from a string resource or a text.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
