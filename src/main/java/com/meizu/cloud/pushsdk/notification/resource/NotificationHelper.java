/*
 * Keeps, for each package, a persisted set of notification ids (stored as decimal strings through
 * PushSwitchUtils) and cancels those notifications through the system NotificationManager. It also
 * writes two Notification fields by reflection. The static initializer looks those fields up once;
 * if a lookup fails, they stay null and setFlag or setContentIntent quietly does nothing. Every
 * method that reads, changes and writes back the id set holds the one static lock, so concurrent
 * add, remove and cancel calls cannot overwrite each other's updates.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class NotificationHelper {

    /**
     * flagHolderField is a field on Notification whose value is an object holding the flag, and
     * flagField is the flag field on that holder's class; each is null when its lookup failed.
     */
    private static Field flagHolderField;
    private static Field flagField;
    private static Field contentIntentField;

    /**
     * Single monitor for all id-set updates; Java locks are reentrant, so removeNotification can
     * call removeNotificationId while already holding it.
     */
    private static  Object lock = new Object();

    static {
        // Lookups run in order, so if an early getDeclaredField throws, the later fields,
        // including contentIntentField, are never assigned and stay null.
        try {
            flagHolderField = Notification.class.getDeclaredField(StringDecoder.decode(""));
            Class flagHolderClass = Class.forName(StringDecoder.decode(""));
            flagField = flagHolderClass.getDeclaredField(StringDecoder.decode(""));
            flagField.setAccessible(true);

            contentIntentField=Notification.class.getDeclaredField(StringDecoder.decode(""));
            contentIntentField.setAccessible(true);
        } catch (NoSuchFieldException e1) {
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e1.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the package's set, drops the id's decimal string (id 7 becomes "7") and stores the set
     * again; when no set is stored yet, nothing is written.
     */
    public static void removeNotificationId(Context mContext, String packageName, int notificationId) {
        synchronized (lock) {
            Set<String> ids = PushSwitchUtils.getNotificationIds(mContext, packageName);
            if (ids != null) {
                ids.remove(String.valueOf(notificationId));
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + notificationId);
                PushSwitchUtils.setNotificationIds(mContext, packageName, ids);
            }
        }
    }

    public static void addNotificationId(Context mContext, String packageName, int notificationId) {
        synchronized (lock) {
            Set<String> ids = PushSwitchUtils.getNotificationIds(mContext, packageName);
            // A null set means no ids have been stored yet, so the first added id creates the set.
            if (ids == null) {
                ids = new HashSet<String>();
            }
            ids.add(String.valueOf(notificationId));
            DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + notificationId);
            PushSwitchUtils.setNotificationIds(mContext, packageName, ids);
        }
    }

    /**
     * Writes the intent directly into the notification's field; does nothing if the field was not
     * found, and an access error is only logged.
     */
    public static void setContentIntent(Notification result, PendingIntent intent) {
        if (contentIntentField != null) {
            try {
                contentIntentField.set(result, intent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }
    }
    /**
     * Reads the holder object out of the notification, then sets its flag to 1 when enoughTime is
     * true and to 0 otherwise.
     */
    public static void setFlag(Notification result, boolean enoughTime) {
        if (flagHolderField != null && flagField != null) {
            try {
                Object flagInstance = flagHolderField.get(result);
                flagField.set(flagInstance, enoughTime ? 1 : 0);
            } catch (IllegalAccessException e) {
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Cancels all of this app's notifications without touching the tracked id sets.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        if(nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Parses each tracked id back to an int, cancels it, then stores the emptied set; does nothing
     * when the manager is missing or packageName is null or empty.
     */
    public static void cancelTagNotifications(Context context, String packageName) {
        synchronized (lock) {
            NotificationManager nm = (NotificationManager)context.getSystemService(StringDecoder.decode(""));
            if (nm != null && !TextUtils.isEmpty(packageName)) {
                Set<String> ids = PushSwitchUtils.getNotificationIds(context, packageName);
                if (ids != null) {
                    for (String id : ids) {
                        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode(""));
                        nm.cancel(Integer.parseInt(id));
                    }
                    ids.clear();
                }
                // The set is written back even when none was stored, in which case null is passed.
                PushSwitchUtils.setNotificationIds(context, packageName, ids);
            }
        }
    }

    /**
     * Cancels the notification first, then drops its id from the tracked set and writes the set
     * back (null when none was stored).
     */
    public static void cancelNotification(Context context, String packageName, int notificationId) {
        synchronized (lock) {
            NotificationManager nm = (NotificationManager)context.getSystemService(StringDecoder.decode(""));
            if (nm != null) {
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + notificationId);
                nm.cancel(notificationId);
                Set<String> ids = PushSwitchUtils.getNotificationIds(context, packageName);
                if (ids != null) {
                    ids.remove(String.valueOf(notificationId));
                }
                PushSwitchUtils.setNotificationIds(context, packageName, ids);
            }
        }
    }

    /**
     * Maps a JSON payload to its notification id through PushSwitchUtils, removes that id from the
     * tracked set, and returns whether the stored entry for the payload was removed; a null or
     * empty payload returns false. The displayed notification is not cancelled here.
     */
    public static boolean removeNotification(Context context, String packageName, String jsonObject) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(jsonObject)) {
                int id = PushSwitchUtils.getNotificationId(context, packageName, jsonObject);
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject + StringDecoder.decode("") + id);
                NotificationHelper.removeNotificationId(context, packageName, id);
                return PushSwitchUtils.removeNotificationEntry(context, packageName, jsonObject);
            }
            return false;
        }
    }
}
