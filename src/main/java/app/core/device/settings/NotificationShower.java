package app.core.device.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

/**
 * Puts up a push notification again by its id, and closes the notification shade when one is opened.
 */
public final class NotificationShower {
    public static void show(Context context) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            DebugLogger2.errorWithCause(NotificationShower.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /** true when a notification with this id is shown and was put up again. */
    public static boolean showNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == id) {
                manager.notify(id, shown.getNotification());
                return true;
            }
        }
        return false;
    }
}
