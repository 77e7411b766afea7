/*
 * Posts a push message as a system notification and can schedule a delayed broadcast tied to it.
 * The entry a(Context, message, extra) takes a notification id and three PendingIntent request
 * codes from the static counter a_4. It then gets a Notification from the builder method, creates
 * the channel on API 26+, posts it and, when message.f() is positive, passes an intent to the
 * alarm helper. a_4 is only changed inside this synchronized entry, so the class lock guards it.
 */
package com.huawei.hms.support.api.push.b.c;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.Date;

public class c {
    // Running seed for notification ids and pending intent request codes
    private static int a_4;

    /**
     * Returns quietly on a null context or message. The request codes are taken from the counter
     * before the gate check, so they are used up even when nothing is posted.
     */
    @TargetApi(26)
    public static synchronized void a(Context context, com.huawei.hms.support.api.push.b.b.a message, String extra) {
        if (!(context == null || message == null)) {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + message.a());
            // Zero means unset, so the seed is derived lazily from the package name plus the
            // current date text.
            if (a_4 == 0) {
                a_4 = (context.getPackageName() + new Date().toString()).hashCode();
            }
            int notifyId;
            int contentRequestCode;
            int deleteRequestCode;
            int alarmRequestCode;
            // Example with a_4 at 100 and an empty message.e(): notifyId 101, then codes 102, 103
            // and 104, and a_4 ends at 104. Each call therefore gets a new notification id, and
            // int addition wraps on overflow.
            if (TextUtils.isEmpty(message.e())) {
                notifyId = a_4 + 1;
                a_4 = notifyId;
                contentRequestCode = notifyId + 1;
                a_4 = contentRequestCode;
                deleteRequestCode = contentRequestCode + 1;
                a_4 = deleteRequestCode;
                alarmRequestCode = deleteRequestCode + 1;
                a_4 = alarmRequestCode;
            } else {
                // A repeat of the same message.i() + message.e() pair hashes to the same id, so
                // notify() replaces the shown notification. Only the three codes advance: from 100
                // they are 101, 102 and 103.
                notifyId = (message.i() + message.e()).hashCode();
                contentRequestCode = a_4 + 1;
                a_4 = contentRequestCode;
                deleteRequestCode = contentRequestCode + 1;
                a_4 = deleteRequestCode;
                alarmRequestCode = deleteRequestCode + 1;
                a_4 = alarmRequestCode;
            }
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + notifyId + StringDecoder.decode("") + contentRequestCode + StringDecoder.decode("") + deleteRequestCode + StringDecoder.decode("") + alarmRequestCode);
            Notification notification = null;
            // Unless this check passes, no notification is built and nothing is posted.
            if (com.huawei.hms.support.api.push.b.d.a.a()) {
                notification = c.a(context, message, extra, notifyId, contentRequestCode, deleteRequestCode);
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            if (notificationManager != null) {
                if (notification != null) {
                    // On API 26+ a notification needs a channel. Creating a channel id that
                    // already exists keeps a single channel, so doing it on every post is allowed.
                    // Importance 3 is IMPORTANCE_DEFAULT.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String channelName = context.getString(ResourceLoaderUtil.getStringId(StringDecoder.decode("")));
                        notificationManager.createNotificationChannel(new NotificationChannel(StringDecoder.decode(""), channelName, 3));
                    }
                    notificationManager.notify(notifyId, notification);
                    // message.f() is a delay in milliseconds. Flag 32 is
                    // FLAG_INCLUDE_STOPPED_PACKAGES, and the separate request code keeps this
                    // PendingIntent apart from the content and delete ones.
                    if (message.f() > 0) {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.putExtra(StringDecoder.decode(""), message.c()).putExtra(StringDecoder.decode(""), message.d()).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), extra).putExtra(StringDecoder.decode(""), notifyId).setPackage(context.getPackageName()).setFlags(32);
                        c.a(context, intent, message.f(), alarmRequestCode);
                        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + alarmRequestCode + StringDecoder.decode("") + intent.toURI());
                    }
                }
            }
        }
    }

    /**
     * Used as the delete intent. 268435456 is FLAG_ACTIVITY_NEW_TASK, and 134217728 is
     * FLAG_UPDATE_CURRENT, so reusing a request code refreshes the extras of the existing
     * PendingIntent.
     */
    private static PendingIntent b(Context context, com.huawei.hms.support.api.push.b.b.a message, String extra, int notifyId, int requestCode) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), message.c()).putExtra(StringDecoder.decode(""), message.d()).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), notifyId).setPackage(context.getPackageName()).putExtra(StringDecoder.decode(""), extra).setFlags(268435456);
        return PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
    }

    /**
     * Acts only on EMUI SDK 11+ and when the d.a.b(context) check passes. The bundle is set even
     * if it stays empty, which happens when message.i() is empty or the lookup returns null.
     */
    @SuppressLint({"NewApi"})
    private static void b(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a message) {
        if (HwBuildEx.VERSION.EMUI_SDK_INT >= 11 && com.huawei.hms.support.api.push.b.d.a.b(context)) {
            Bundle bundle = new Bundle();
            String packageName = message.i();
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                String appLabel = com.huawei.hms.support.api.push.b.d.a.a(context, packageName);
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + appLabel);
                if (appLabel != null) {
                    bundle.putCharSequence(StringDecoder.decode(""), appLabel);
                }
            }
            builder.setExtras(bundle);
        }
    }

    /**
     * Used as the content intent, with the same flags as the delete intent.
     */
    private static PendingIntent a(Context context, com.huawei.hms.support.api.push.b.b.a message, String extra, int notifyId, int requestCode) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), message.c()).putExtra(StringDecoder.decode(""), message.d()).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), extra).putExtra(StringDecoder.decode(""), notifyId).setPackage(context.getPackageName()).setFlags(268435456);
        return PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
    }

    /**
     * The request codes come from the caller. Ticker and body both use message.k(), and
     * setDefaults(1) is DEFAULT_SOUND.
     */
    @TargetApi(26)
    public static Notification a(Context context, com.huawei.hms.support.api.push.b.b.a message, String extra, int notifyId, int contentRequestCode, int deleteRequestCode) {
        Notification.Builder builder = new Notification.Builder(context);
        a.a(context, builder, message);
        int labelRes = context.getApplicationInfo().labelRes;
        builder.setTicker(message.k());
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setDefaults(1);
        // When message.m() is null or empty, the app label resource becomes the title.
        if (message.m() == null || "".equals(message.m())) {
            builder.setContentTitle(context.getResources().getString(labelRes));
        } else {
            builder.setContentTitle(message.m());
        }
        builder.setContentText(message.k());
        builder.setContentIntent(c.a(context, message, extra, notifyId, contentRequestCode));
        builder.setDeleteIntent(c.b(context, message, extra, notifyId, deleteRequestCode));
        Bitmap largeIcon = a.a(context, message);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(StringDecoder.decode(""));
        }
        // Both helpers call setExtras, which replaces the bundle, so when both conditions hold,
        // the bundle from b(...) is the one kept.
        c.a(context, builder, message);
        c.b(context, builder, message);
        return builder.getNotification();
    }

    /**
     * Acts only when the running package equals the decoded constant. An empty message.i() leaves
     * the builder unchanged.
     */
    @SuppressLint({"NewApi"})
    private static void a(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a message) {
        if (StringDecoder.decode("").equals(context.getPackageName())) {
            Bundle bundle = new Bundle();
            String packageName = message.i();
            if (!TextUtils.isEmpty(packageName)) {
                bundle.putString(StringDecoder.decode(""), packageName);
                builder.setExtras(bundle);
            }
        }
    }

    /**
     * Alarm type 0 is RTC_WAKEUP, so the time is wall-clock and the alarm wakes the device. An
     * alarm with an equal PendingIntent replaces the earlier one. Any exception is logged and
     * dropped, so callers never see a failure.
     */
    public static void a(Context context, Intent intent, long delayMillis, int requestCode) {
        try {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + intent.toURI() + StringDecoder.decode("") + delayMillis + StringDecoder.decode("") + context);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
            if (alarmManager != null) {
                alarmManager.set(0, System.currentTimeMillis() + delayMillis, PendingIntent.getBroadcast(context, requestCode, intent, 134217728));
            }
        } catch (Exception e) {
            HMSLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }
    }
}
