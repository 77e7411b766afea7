/*
 * Folds every unread session into a single status-bar notification with the fixed id 0, as one
 * NotificationStyle variant. When exactly one session is unread and the screen is unlocked, the
 * content text and title show that session's message and count; otherwise they show a generic
 * summary. The app badge is set by reflection on the Notification object. A failed attempt is
 * remembered so that later calls return early.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.netease.nimlib.recent.MessageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 消息收纳到一条通知栏消息，支持系统角标
 */
public class CombinedNotifier extends NotificationStyle {
    /**
     * Null until the first badge attempt, then true or false depending on whether the reflective
     * call succeeded.
     */
    private Boolean badgeSupported;

    public CombinedNotifier(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContentText(MessageInfo messageInfo, String messageText, Map<String, MessageInfo> unReadSessions, boolean isScreenLocked) {
        // A null session map yields empty text rather than failing.
        if (unReadSessions == null) {
            return "";
        }

        if (unReadSessions.size() == 1) {
            // With one unread session, a locked screen shows a placeholder instead of the message;
            // with several, e.g. 3, the multi-message format receives 3.
            return isScreenLocked ? getStrings().status_bar_hidden_message_content : getMessageText(messageInfo, messageText);
        } else {
            return String.format(getStrings().status_bar_multi_messages_incoming, unReadSessions.size());
        }
    }

    @Override
    public void setBadgeNumber(Notification notification, int unReadCount) {
        // Only a recorded failure skips the work; an unknown (null) or successful state tries the
        // reflection again each time.
        if (badgeSupported != null && !badgeSupported) {
            return;
        }
        try {
            // Reads a declared field of the notification and calls a one-int method on its value
            // with the unread count; any exception, such as a missing field or method, marks
            // badges as unsupported.
            Field field = notification.getClass().getDeclaredField(StringDecoder.decode(""));
            Object obj = field.get(notification);
            Method method = obj.getClass().getDeclaredMethod(StringDecoder.decode(""), int.class);
            method.invoke(obj, unReadCount);
            badgeSupported = true;
        } catch (Exception e) {
            badgeSupported = false;
        }
    }

    @Override
    public String buildTitle(MessageInfo latestMessageInfo, int unReadCount, Map<String, MessageInfo> unReadSessions, String title, boolean isScreenLocked) {
        if (unReadSessions != null && unReadSessions.size() == 1 && !isScreenLocked) {
            // The count is capped at 99 and appended between two fixed strings only when above 1,
            // e.g. 150 appends 99, while a count of 1 leaves the title unchanged.
            if (unReadCount > 99) {
                unReadCount = 99;
            }
            if (unReadCount > 1) {
                title += StringDecoder.decode("");
                title += unReadCount;
                title += StringDecoder.decode("");
            }
        } else {
            // A locked screen, several sessions or a null map all fall back to the default content
            // as the title.
            title = getDefaultContent();
        }

        return title;
    }

    @Override
    public int getNotificationIdForSession(MessageInfo messageInfo) {
        // Every session shares id 0, so each new post replaces the one combined notification.
        return 0;
    }

    @Override
    public PendingIntent createContentIntent(Map<String, MessageInfo> messageInfos) {
        Intent intent = new Intent();
        intent.setComponent(NotificationController.getLaunchComponent());
        // All messages in the map go to the launch activity as one ArrayList extra; the map must
        // not be null here.
        intent.putExtra(StringDecoder.decode(""), new ArrayList<>(messageInfos.values()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_CANCEL_CURRENT drops an earlier pending intent with the same request code, so the
        // extras always match the current map.
        return PendingIntent.getActivity(context, NotificationIds.ids.getRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void cancelAllSessionNotifications(NotificationManager notificationMgr) {
        // Cancels just the single id-0 notification under the shared tag.
        notificationMgr.cancel(NotificationIds.ids.getTag(), 0);
    }
}
