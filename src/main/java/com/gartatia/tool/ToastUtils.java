/*
 * Shows centered toasts through a single shared Toast that each new message replaces. The
 * CharSequence path creates a new long toast and schedules a main-thread task to cancel it after
 * the requested duration, 2500 ms by default. The resource-id path looks up the string and reuses
 * the current toast if one exists.
 */
package com.gartatia.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clears the shared field so the next call creates a fresh toast.
     */
    private static Runnable cancelToastTask = new Runnable() {
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, 2500);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, 2500);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context == null)
            return;
        showToastText(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence msg, int duration) {
        if (context == null)
            return;
        if (TextUtils.isEmpty(msg))
            return;
        // Cancels any pending cancel task, so an older timer can't close the new toast early.
        handler.removeCallbacks(cancelToastTask);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // LENGTH_LONG is the upper bound; the posted cancel task cuts it short to duration
        // milliseconds.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        handler.postDelayed(cancelToastTask, duration);
        toast.show();
    }

    private static void showToastText(Context context, String message, int duration) {
        if (TextUtils.isEmpty(message))
            return;
        // Reuses the live toast by changing its text. A new one is made only when none is showing
        // or after the cancel task has cleared it.
        if (toast != null) {
            toast.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
